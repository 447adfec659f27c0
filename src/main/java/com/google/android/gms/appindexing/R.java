package com.google.android.gms.appindexing;

public final class R
{
    private R() {}
    
    public static final class attr
    {
        public static final int buttonSize = 2130903107;
        public static final int circleCrop = 2130903122;
        public static final int colorScheme = 2130903137;
        public static final int imageAspectRatio = 2130903204;
        public static final int imageAspectRatioAdjust = 2130903205;
        public static final int scopeUris = 2130903392;
        
        private attr() {}
    }
    
    public static final class color
    {
        public static final int common_action_bar_splitter = 2131034180;
        public static final int common_google_signin_btn_text_dark = 2131034181;
        public static final int common_google_signin_btn_text_dark_default = 2131034182;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034183;
        public static final int common_google_signin_btn_text_dark_focused = 2131034184;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034185;
        public static final int common_google_signin_btn_text_light = 2131034186;
        public static final int common_google_signin_btn_text_light_default = 2131034187;
        public static final int common_google_signin_btn_text_light_disabled = 2131034188;
        public static final int common_google_signin_btn_text_light_focused = 2131034189;
        public static final int common_google_signin_btn_text_light_pressed = 2131034190;
        public static final int common_plus_signin_btn_text_dark = 2131034191;
        public static final int common_plus_signin_btn_text_dark_default = 2131034192;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034193;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034194;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034195;
        public static final int common_plus_signin_btn_text_light = 2131034196;
        public static final int common_plus_signin_btn_text_light_default = 2131034197;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034198;
        public static final int common_plus_signin_btn_text_light_focused = 2131034199;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034200;
        
        private color() {}
    }
    
    public static final class drawable
    {
        public static final int common_full_open_on_phone = 2131165321;
        public static final int common_google_signin_btn_icon_dark = 2131165322;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165323;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165324;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165325;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165326;
        public static final int common_google_signin_btn_icon_light = 2131165327;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165328;
        public static final int common_google_signin_btn_icon_light_focused = 2131165329;
        public static final int common_google_signin_btn_icon_light_normal = 2131165330;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165331;
        public static final int common_google_signin_btn_text_dark = 2131165332;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165333;
        public static final int common_google_signin_btn_text_dark_focused = 2131165334;
        public static final int common_google_signin_btn_text_dark_normal = 2131165335;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165336;
        public static final int common_google_signin_btn_text_light = 2131165337;
        public static final int common_google_signin_btn_text_light_disabled = 2131165338;
        public static final int common_google_signin_btn_text_light_focused = 2131165339;
        public static final int common_google_signin_btn_text_light_normal = 2131165340;
        public static final int common_google_signin_btn_text_light_pressed = 2131165341;
        public static final int common_ic_googleplayservices = 2131165342;
        public static final int common_plus_signin_btn_icon_dark = 2131165343;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165344;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165345;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165346;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165347;
        public static final int common_plus_signin_btn_icon_light = 2131165348;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165349;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165350;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165351;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165352;
        public static final int common_plus_signin_btn_text_dark = 2131165353;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165354;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165355;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165356;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165357;
        public static final int common_plus_signin_btn_text_light = 2131165358;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165359;
        public static final int common_plus_signin_btn_text_light_focused = 2131165360;
        public static final int common_plus_signin_btn_text_light_normal = 2131165361;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165362;
        
        private drawable() {}
    }
    
    public static final class id
    {
        public static final int adjust_height = 2131230802;
        public static final int adjust_width = 2131230803;
        public static final int auto = 2131230828;
        public static final int dark = 2131230912;
        public static final int icon_only = 2131231043;
        public static final int light = 2131231097;
        public static final int none = 2131231206;
        public static final int normal = 2131231208;
        public static final int standard = 2131231383;
        public static final int wide = 2131231526;
        public static final int wrap_content = 2131231529;
        
        private id() {}
    }
    
    public static final class integer
    {
        public static final int google_play_services_version = 2131296260;
        
        private integer() {}
    }
    
    public static final class string
    {
        public static final int auth_google_play_services_client_facebook_display_name = 2131492911;
        public static final int auth_google_play_services_client_google_display_name = 2131492912;
        public static final int common_google_play_services_api_unavailable_text = 2131492927;
        public static final int common_google_play_services_enable_button = 2131492928;
        public static final int common_google_play_services_enable_text = 2131492929;
        public static final int common_google_play_services_enable_title = 2131492930;
        public static final int common_google_play_services_install_button = 2131492931;
        public static final int common_google_play_services_install_text_phone = 2131492932;
        public static final int common_google_play_services_install_text_tablet = 2131492933;
        public static final int common_google_play_services_install_title = 2131492934;
        public static final int common_google_play_services_invalid_account_text = 2131492935;
        public static final int common_google_play_services_invalid_account_title = 2131492936;
        public static final int common_google_play_services_network_error_text = 2131492937;
        public static final int common_google_play_services_network_error_title = 2131492938;
        public static final int common_google_play_services_notification_ticker = 2131492939;
        public static final int common_google_play_services_restricted_profile_text = 2131492940;
        public static final int common_google_play_services_restricted_profile_title = 2131492941;
        public static final int common_google_play_services_sign_in_failed_text = 2131492942;
        public static final int common_google_play_services_sign_in_failed_title = 2131492943;
        public static final int common_google_play_services_unknown_issue = 2131492944;
        public static final int common_google_play_services_unsupported_text = 2131492945;
        public static final int common_google_play_services_unsupported_title = 2131492946;
        public static final int common_google_play_services_update_button = 2131492947;
        public static final int common_google_play_services_update_text = 2131492948;
        public static final int common_google_play_services_update_title = 2131492949;
        public static final int common_google_play_services_updating_text = 2131492950;
        public static final int common_google_play_services_updating_title = 2131492951;
        public static final int common_google_play_services_wear_update_text = 2131492952;
        public static final int common_open_on_phone = 2131492953;
        public static final int common_signin_button_text = 2131492954;
        public static final int common_signin_button_text_long = 2131492955;
        
        private string() {}
    }
    
    public static final class styleable
    {
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        
        static {
            LoadingImageView = new int[] { 2130903122, 2130903204, 2130903205 };
            SignInButton = new int[] { 2130903107, 2130903137, 2130903392 };
        }
        
        private styleable() {}
    }
}
