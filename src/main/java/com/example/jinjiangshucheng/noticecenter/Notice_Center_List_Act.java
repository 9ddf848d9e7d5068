package com.example.jinjiangshucheng.noticecenter;

import com.example.jinjiangshucheng.ui.BaseActivity;

public class Notice_Center_List_Act extends BaseActivity {
}
