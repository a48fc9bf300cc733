package com.qw.soul;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int permission_jump_failed = 2131755172;

        public static final int permission_calender = 2131755168;

        public static final int permission_call = 2131755169;

        public static final int permission_camera = 2131755170;

        public static final int permission_contact = 2131755171;

        public static final int permission_location = 2131755173;

        public static final int permission_microphone = 2131755174;

        public static final int permission_phone_status = 2131755175;

        public static final int permission_sensor = 2131755176;

        public static final int permission_sms = 2131755177;

        public static final int permission_storage = 2131755178;

        public static final int permission_undefined = 2131755179;

    }
}
