package com.norrivex.checkout
