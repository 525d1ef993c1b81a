package com.dalnebex.rximagepicker.ui

/** 选图界面的显示配置（系统界面无配置项） */
interface PickerConfiguration
