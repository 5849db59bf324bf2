package com.example.offlinetest;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int module=0x7f060000;
        public static final int deck=0x7f060001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int custom_btn_genoa=0x7f020000;
        public static final int custom_btn_sandrift=0x7f020001;
        public static final int d1c1=0x7f020002;
        public static final int d1c2=0x7f020003;
        public static final int d1c3=0x7f020004;
        public static final int d1c4=0x7f020005;
        public static final int d1c5=0x7f020006;
        public static final int d1c6=0x7f020007;
        public static final int green_progress=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int login_bg=0x7f02000a;
        public static final int login_bg2=0x7f02000b;
        public static final int login_hover=0x7f02000c;
        public static final int login_hover2=0x7f02000d;
        public static final int login_selector=0x7f02000e;
        public static final int login_selector2=0x7f02000f;
        public static final int p=0x7f020010;
    }
    public static final class id {
        public static final int about=0x7f09002d;
        public static final int abt=0x7f090000;
        public static final int assessment=0x7f090021;
        public static final int b1=0x7f090024;
        public static final int b2=0x7f090027;
        public static final int btnClear=0x7f090004;
        public static final int btnEndTest=0x7f090012;
        public static final int btnNext=0x7f090010;
        public static final int btnPrev=0x7f090011;
        public static final int btnStart=0x7f09002b;
        public static final int button2=0x7f090014;
        public static final int button4=0x7f09001b;
        public static final int cards=0x7f090020;
        public static final int closeAbt=0x7f090002;
        public static final int compile=0x7f090022;
        public static final int countdown=0x7f090008;
        public static final int courseName=0x7f090018;
        public static final int cur_pg_tv=0x7f090026;
        public static final int developer=0x7f090001;
        public static final int go2=0x7f090005;
        public static final int layout_root=0x7f090025;
        public static final int linearLayout1=0x7f090003;
        public static final int linearLayout2=0x7f09001a;
        public static final int linearLayoutNew=0x7f090007;
        public static final int listView1=0x7f09001c;
        public static final int logout=0x7f09002c;
        public static final int note=0x7f09001d;
        public static final int ppt=0x7f09001e;
        public static final int progress_bar=0x7f090028;
        public static final int radio0=0x7f09000c;
        public static final int radio1=0x7f09000d;
        public static final int radio2=0x7f09000e;
        public static final int radio3=0x7f09000f;
        public static final int radioGroup1=0x7f09000b;
        public static final int share=0x7f09002e;
        public static final int solved=0x7f09001f;
        public static final int spinner1=0x7f090006;
        public static final int textView2=0x7f090016;
        public static final int textView22=0x7f09002a;
        public static final int textViewQH=0x7f090009;
        public static final int today=0x7f090017;
        public static final int tv1=0x7f090023;
        public static final int txtForgotPasswd=0x7f09000a;
        public static final int txtInfo=0x7f090029;
        public static final int txtUnanswered=0x7f090013;
        public static final int txtWebHome=0x7f090019;
        public static final int vwScroll=0x7f090015;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_assessment=0x7f030001;
        public static final int activity_display_result=0x7f030002;
        public static final int activity_main_activity2=0x7f030003;
        public static final int activity_update=0x7f030004;
        public static final int myprogressdialog=0x7f030005;
        public static final int take_test=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int main2=0x7f080001;
    }
    public static final class string {
        public static final int logout=0x7f050023;
        public static final int title_activity_assement1=0x7f050008;
        public static final int pass=0x7f050002;
        public static final int title_activity_grid_course=0x7f050006;
        public static final int title_activity_assessment2=0x7f050009;
        public static final int share=0x7f050021;
        public static final int title_activity_assessment3=0x7f05000a;
        public static final int title_activity_main_activity2=0x7f050007;
        public static final int assessment=0x7f05001d;
        public static final int go=0x7f05001c;
        public static final int card_prompt=0x7f05001a;
        public static final int title_activity_assessment=0x7f05000d;
        public static final int action_settings=0x7f050001;
        public static final int title_activity_display_result=0x7f05000f;
        public static final int title_activity_card=0x7f05001b;
        public static final int Logout_from_App=0x7f050012;
        public static final int title_activity_second=0x7f050010;
        public static final int deck_prompt=0x7f050019;
        public static final int update_msg=0x7f050022;
        public static final int Password_Change=0x7f050014;
        public static final int module_prompt=0x7f050018;
        public static final int take_test=0x7f05001e;
        public static final int title_activity_about=0x7f050017;
        public static final int title_activity_assessment4=0x7f05000c;
        public static final int update=0x7f050020;
        public static final int hello_world=0x7f05000b;
        public static final int title_activity_courses_page2=0x7f050005;
        public static final int title_activity_update=0x7f050024;
        public static final int title_activity_change_password=0x7f050011;
        public static final int display_result=0x7f05001f;
        public static final int title_activity_splash=0x7f050016;
        public static final int app_name=0x7f050000;
        public static final int about=0x7f050013;
        public static final int title_activity_take_test=0x7f050015;
        public static final int login=0x7f050003;
        public static final int title_activity_courses_page=0x7f050004;
        public static final int title_activity_display=0x7f05000e;
    }
    public static final class style {
        public static final int AppTheme=0x7f070001;
        public static final int AppBaseTheme=0x7f070000;
        public static final int btnStyleGenoa=0x7f070002;
        public static final int btnStyleSandrift=0x7f070003;
    }
}
