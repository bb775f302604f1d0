package com.norrivex.singletons
