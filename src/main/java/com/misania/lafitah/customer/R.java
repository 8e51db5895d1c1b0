package com.misania.lafitah.customer;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_fade_in = 0x7f01001c;
        public static final int dialog_fade_out = 0x7f01001d;
        public static final int fade_in = 0x7f01001e;
        public static final int fade_out = 0x7f01001f;
        public static final int slide_in_left = 0x7f01002c;
        public static final int slide_in_right = 0x7f01002d;
        public static final int slide_out_left = 0x7f01002e;
        public static final int slide_out_right = 0x7f01002f;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int black_trans_10 = 0x7f050022;
        public static final int blue_700 = 0x7f050023;
        public static final int blue_700_trans_50 = 0x7f050024;
        public static final int colorAccent = 0x7f050031;
        public static final int colorPrimary = 0x7f050032;
        public static final int colorPrimaryDark = 0x7f050033;
        public static final int colorPrimaryText = 0x7f050034;
        public static final int colorTextDefault = 0x7f050035;
        public static final int colorTextHintDefault = 0x7f050036;
        public static final int colorTextLabelDefault = 0x7f050037;
        public static final int colorTextWhite = 0x7f050038;
        public static final int colorTransparentBg = 0x7f050039;
        public static final int gray_100_trans_92 = 0x7f050073;
        public static final int green = 0x7f050074;
        public static final int ic_launcher_background = 0x7f050077;
        public static final int ripple_blue = 0x7f050269;
        public static final int trans = 0x7f050278;
        public static final int transparent = 0x7f050279;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activeIndicator_size = 0x7f060051;
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_vertical_margin = 0x7f060053;
        public static final int back_button_margin = 0x7f060055;
        public static final int button_height_36 = 0x7f060056;
        public static final int button_height_40 = 0x7f060057;
        public static final int button_height_42 = 0x7f060058;
        public static final int button_height_48 = 0x7f060059;
        public static final int button_height_55 = 0x7f06005a;
        public static final int corner_radius_10 = 0x7f060066;
        public static final int corner_radius_100 = 0x7f060067;
        public static final int corner_radius_20 = 0x7f060068;
        public static final int corner_radius_30 = 0x7f060069;
        public static final int corner_radius_5 = 0x7f06006a;
        public static final int corner_radius_8 = 0x7f06006b;
        public static final int icon_view_height_72 = 0x7f0600a9;
        public static final int input_view_height_36 = 0x7f0600aa;
        public static final int input_view_height_40 = 0x7f0600ab;
        public static final int input_view_height_55 = 0x7f0600ac;
        public static final int inset_0 = 0x7f0600ad;
        public static final int inset_1 = 0x7f0600ae;
        public static final int inset_3 = 0x7f0600af;
        public static final int inset_5 = 0x7f0600b0;
        public static final int letter_spacing_01 = 0x7f0600b4;
        public static final int letter_spacing_02 = 0x7f0600b5;
        public static final int line_spacing = 0x7f0600b6;
        public static final int line_spacing_0 = 0x7f0600b7;
        public static final int line_spacing_1 = 0x7f0600b8;
        public static final int line_spacing_12 = 0x7f0600b9;
        public static final int line_spacing_2 = 0x7f0600ba;
        public static final int line_spacing_6 = 0x7f0600bb;
        public static final int margin_10 = 0x7f06018b;
        public static final int margin_12 = 0x7f06018c;
        public static final int margin_14 = 0x7f06018d;
        public static final int margin_16 = 0x7f06018e;
        public static final int margin_2 = 0x7f06018f;
        public static final int margin_20 = 0x7f060190;
        public static final int margin_24 = 0x7f060191;
        public static final int margin_30 = 0x7f060192;
        public static final int margin_32 = 0x7f060193;
        public static final int margin_4 = 0x7f060194;
        public static final int margin_40 = 0x7f060195;
        public static final int margin_50 = 0x7f060196;
        public static final int margin_6 = 0x7f060197;
        public static final int margin_8 = 0x7f060198;
        public static final int padding_10 = 0x7f060290;
        public static final int padding_12 = 0x7f060291;
        public static final int padding_14 = 0x7f060292;
        public static final int padding_16 = 0x7f060293;
        public static final int padding_2 = 0x7f060294;
        public static final int padding_20 = 0x7f060295;
        public static final int padding_24 = 0x7f060296;
        public static final int padding_30 = 0x7f060297;
        public static final int padding_4 = 0x7f060298;
        public static final int padding_50 = 0x7f060299;
        public static final int padding_6 = 0x7f06029a;
        public static final int padding_8 = 0x7f06029b;
        public static final int text_10 = 0x7f0602a1;
        public static final int text_12 = 0x7f0602a2;
        public static final int text_13 = 0x7f0602a3;
        public static final int text_14 = 0x7f0602a4;
        public static final int text_15 = 0x7f0602a5;
        public static final int text_16 = 0x7f0602a6;
        public static final int text_18 = 0x7f0602a7;
        public static final int text_20 = 0x7f0602a8;
        public static final int text_22 = 0x7f0602a9;
        public static final int text_24 = 0x7f0602aa;
        public static final int text_8 = 0x7f0602ab;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_background = 0x7f070075;
        public static final int app_logo = 0x7f070076;
        public static final int badge_background = 0x7f070079;
        public static final int bell_pin_light = 0x7f07007a;
        public static final int bg_button_primary = 0x7f07007b;
        public static final int bg_login_page1 = 0x7f07007c;
        public static final int home_light = 0x7f07009f;
        public static final int ic_action_logout = 0x7f0700a0;
        public static final int ic_action_notification = 0x7f0700a1;
        public static final int ic_launcher_background = 0x7f0700a4;
        public static final int ic_launcher_foreground = 0x7f0700a5;
        public static final int icon_login = 0x7f0700ad;
        public static final int icon_notification = 0x7f0700ae;
        public static final int lafitah_logo = 0x7f0700af;
        public static final int lafitah_logo_2 = 0x7f0700b0;
        public static final int profile_pic_placeholder = 0x7f0700f5;
        public static final int radio_btn = 0x7f0700f6;
        public static final int radio_btn_selected = 0x7f0700f7;
        public static final int radio_btn_selecter = 0x7f0700f8;
        public static final int rectangle_top_corner = 0x7f0700f9;
        public static final int spalsh_screen_ll = 0x7f0700fa;

        private drawable() {
        }
    }

    public static final class font {
        public static final int nunito = 0x7f080000;
        public static final int nunito_bold = 0x7f080001;
        public static final int nunito_extra_bold = 0x7f080002;
        public static final int nunito_light = 0x7f080003;
        public static final int nunito_medium = 0x7f080004;
        public static final int nunito_regular = 0x7f080005;
        public static final int nunito_semibold = 0x7f080006;
        public static final int poppins_bold = 0x7f080007;
        public static final int poppins_light = 0x7f080008;
        public static final int poppins_regular = 0x7f080009;
        public static final int poppins_semibold = 0x7f08000a;

        private font() {
        }
    }

    public static final class id {
        public static final int action_forgotPasswordFragment_to_loginFragment = 0x7f09003f;
        public static final int action_resetPasswordFragment_to_forgotPasswordFragment = 0x7f090046;
        public static final int action_resetPasswordFragment_to_loginFragment = 0x7f090047;
        public static final int back_tv = 0x7f090060;
        public static final int buttonRegister = 0x7f09006e;
        public static final int circleImageView_home_profilePic = 0x7f09007f;
        public static final int container = 0x7f09008a;
        public static final int editTextOtp = 0x7f0900b9;
        public static final int editTextTextEmailAddress = 0x7f0900ba;
        public static final int editTextTextNewPassword = 0x7f0900bb;
        public static final int editTextTextPassword = 0x7f0900bc;
        public static final int editTextTextPersonName = 0x7f0900bd;
        public static final int editTextTextRetypePassword = 0x7f0900be;
        public static final int forgotPasswordFragment = 0x7f0900d8;
        public static final int forgotPasswordFragment_to_resetPasswordFragment = 0x7f0900d9;
        public static final int fragmentContainerView = 0x7f0900da;
        public static final int guideline_centre = 0x7f0900e8;
        public static final int homeFragment = 0x7f0900ed;
        public static final int imageButton_home = 0x7f0900f8;
        public static final int imageButton_home_logout = 0x7f0900f9;
        public static final int imageButton_notification = 0x7f0900fa;
        public static final int imageView = 0x7f0900fb;
        public static final int imageView2 = 0x7f0900fc;
        public static final int line_horizontal = 0x7f09010f;
        public static final int line_vertical = 0x7f090110;
        public static final int loginFragment = 0x7f090115;
        public static final int loginFragment_to_forgotPasswordFragment = 0x7f090116;
        public static final int login_cn = 0x7f090117;
        public static final int login_container = 0x7f090118;
        public static final int login_ib = 0x7f090119;
        public static final int login_tv = 0x7f09011a;
        public static final int nav_auth = 0x7f090156;
        public static final int nav_home = 0x7f090158;
        public static final int nav_host_fragment = 0x7f090159;
        public static final int notificationFragment = 0x7f09016a;
        public static final int profileFragment = 0x7f090183;
        public static final int progressbar = 0x7f090186;
        public static final int redirectFragment = 0x7f09018a;
        public static final int remember_cn = 0x7f09018b;
        public static final int remember_ib = 0x7f09018c;
        public static final int remember_tv = 0x7f09018d;
        public static final int resetPasswordFragment = 0x7f09018e;
        public static final int signin_tv = 0x7f0901b4;
        public static final int textView = 0x7f0901ed;
        public static final int textView2 = 0x7f0901ee;
        public static final int textView3 = 0x7f0901ef;
        public static final int textViewButton_Ok = 0x7f0901f0;
        public static final int textViewButton_negative = 0x7f0901f1;
        public static final int textViewButton_positive = 0x7f0901f2;
        public static final int textViewForgotPassword = 0x7f0901f3;
        public static final int textViewLoginNow = 0x7f0901f4;
        public static final int textView_home_userEmail = 0x7f0901f5;
        public static final int textView_home_username = 0x7f0901f6;
        public static final int textView_message = 0x7f0901f7;
        public static final int textView_title = 0x7f0901f8;
        public static final int toolbar = 0x7f090207;
        public static final int view_confirmationDialog = 0x7f09021a;
        public static final int webView = 0x7f090223;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_auth = 0x7f0c001c;
        public static final int activity_home = 0x7f0c001d;
        public static final int activity_main = 0x7f0c001e;
        public static final int fragment_base = 0x7f0c002f;
        public static final int fragment_confirmation_dialog = 0x7f0c0030;
        public static final int fragment_forgot_password = 0x7f0c0031;
        public static final int fragment_home = 0x7f0c0032;
        public static final int fragment_login = 0x7f0c0033;
        public static final int fragment_notification = 0x7f0c0034;
        public static final int fragment_profile = 0x7f0c0035;
        public static final int fragment_redirection = 0x7f0c0036;
        public static final int fragment_register = 0x7f0c0037;
        public static final int fragment_reset_password = 0x7f0c0038;
        public static final int fragment_single_dialog = 0x7f0c0039;
        public static final int home = 0x7f0c003a;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_auth = 0x7f0f0000;
        public static final int nav_home = 0x7f0f0001;

        private navigation() {
        }
    }

    public static final class string {
        public static final int already_have_an_account_login_now = 0x7f12001b;
        public static final int app_name = 0x7f12001d;
        public static final int back = 0x7f12001f;
        public static final int back_to_sign_in = 0x7f120020;
        public static final int cancel = 0x7f120027;
        public static final int confirm_password = 0x7f12003e;
        public static final int don_t_have_an_account_register_now = 0x7f12003f;
        public static final int email = 0x7f120040;
        public static final int email_hint = 0x7f120041;
        public static final int enter_the_code_sent_in_your_mail = 0x7f120042;
        public static final int firebase_database_url = 0x7f120049;
        public static final int forgot_your_password = 0x7f12004a;
        public static final int gcm_defaultSenderId = 0x7f12004b;
        public static final int google_api_key = 0x7f12004c;
        public static final int google_app_id = 0x7f12004d;
        public static final int google_crash_reporting_api_key = 0x7f12004e;
        public static final int google_storage_bucket = 0x7f12004f;
        public static final int hello_blank_fragment = 0x7f120050;
        public static final int later = 0x7f120054;
        public static final int login = 0x7f120055;
        public static final int new_password = 0x7f1200af;
        public static final int ok = 0x7f1200b0;
        public static final int password = 0x7f1200b1;
        public static final int permission_denied = 0x7f1200b7;
        public static final int permission_granted = 0x7f1200b8;
        public static final int project_id = 0x7f1200b9;
        public static final int register_now = 0x7f1200ba;
        public static final int sign_up = 0x7f1200bc;
        public static final int update = 0x7f1200be;
        public static final int yes = 0x7f1200bf;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogAnimation = 0x7f130002;
        public static final int AppTheme = 0x7f130008;
        public static final int ButtonPrimary = 0x7f130110;
        public static final int MaterialAlertDialog_Rounded = 0x7f130127;
        public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Rounded = 0x7f13016c;
        public static final int TextButtonStyleBlue = 0x7f1301ef;
        public static final int TextDefault = 0x7f1301f0;
        public static final int TextInputDefault = 0x7f1301f1;
        public static final int TextLabelDefault = 0x7f1301f2;
        public static final int roundedImageViewRounded = 0x7f130428;

        private style() {
        }
    }
}
