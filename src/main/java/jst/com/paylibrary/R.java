package jst.com.paylibrary;

public final class R {

	public static final class drawable {
        public static final int bg=0x7f02005e;
        public static final int item_round_cust_border=0x7f0200b9;
    }
	public static final class layout {
        public static final int activity_js_pay=0x7f03001d;
    }
	public static final class string {
        public static final int app_name=0x7f06003f;
    }
	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070015;
        public static final int activity_vertical_margin=0x7f07004f;
    }
	public static final class id {
        public static final int progressBar=0x7f0b0062;
        public static final int web=0x7f0b0063;
    }


}
