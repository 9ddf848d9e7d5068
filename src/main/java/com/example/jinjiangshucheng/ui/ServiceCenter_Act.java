package com.example.jinjiangshucheng.ui;

/**
 * 客服中心
 */
public class ServiceCenter_Act extends BaseActivity {
}
