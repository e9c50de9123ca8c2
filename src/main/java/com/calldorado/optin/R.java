package com.calldorado.optin;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
    }

    public static final class animator {
        private animator() {
        }
    }

    public static final class array {
        private array() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class font {
        private font() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class menu {
        private menu() {
        }
    }

    public static final class plurals {
        private plurals() {
        }
    }

    public static final class raw {
        private raw() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ATTRS = new int[]{
                R.attr.cdo_optin_activities_back_color, R.attr.cdo_optin_activities_logo,
                R.attr.cdo_optin_activities_top_rectangle, R.attr.cdo_optin_bottom_rectangle,
                R.attr.cdo_optin_can_skip_dialogs, R.attr.cdo_optin_eula_file_name,
                R.attr.cdo_optin_location_popup_top_color, R.attr.cdo_optin_location_popup_top_image,
                R.attr.cdo_optin_notification_align, R.attr.cdo_optin_notification_color,
                R.attr.cdo_optin_notification_icon, R.attr.cdo_optin_notification_image,
                R.attr.cdo_optin_notification_opt5_image_center, R.attr.cdo_optin_notification_opt5_image_center_image,
                R.attr.cdo_optin_notification_opt5_image_right, R.attr.cdo_optin_notification_opt5_image_right_image,
                R.attr.cdo_optin_notification_opt6_link, R.attr.cdo_optin_notification_opt6_title,
                R.attr.cdo_optin_notification_opt6_title_detail, R.attr.cdo_optin_notification_opt6_title_image,
                R.attr.cdo_optin_notification_opt6_title_image_shown, R.attr.cdo_optin_notification_opt6_title_text,
                R.attr.cdo_optin_notification_opt6_title_visible, R.attr.cdo_optin_notification_title};
    }

    public static final class xml {
        private xml() {
        }
    }
}
