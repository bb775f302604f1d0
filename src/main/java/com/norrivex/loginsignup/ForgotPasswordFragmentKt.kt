package com.norrivex.loginsignup
