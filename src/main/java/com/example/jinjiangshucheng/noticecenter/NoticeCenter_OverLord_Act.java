package com.example.jinjiangshucheng.noticecenter;

import com.example.jinjiangshucheng.ui.BaseActivity;

public class NoticeCenter_OverLord_Act extends BaseActivity {
}
