package org.talbetra;

public final class R {
    public static final class array {
        public static final int childvalues = 0x7f030002;
    }
    public static final class attr {
        public static final int child_count = 0x7f0400e6;
        public static final int child_layout = 0x7f0400e7;
        public static final int child_margin_horizontal = 0x7f0400e8;
        public static final int child_margin_vertical = 0x7f0400e9;
        public static final int child_values = 0x7f0400ea;
        public static final int gravity = 0x7f04024b;
        public static final int single_choice = 0x7f04044a;
    }

    public static final class color {
        public static final int text_color = 0x7f06033e;
        public static final int text_color_checked = 0x7f06033f;
        public static final int text_color_unchecked = 0x7f060340;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070065;
        public static final int activity_vertical_margin = 0x7f070066;
    }

    public static final class drawable {
        public static final int bg = 0x7f080062;
        public static final int bg_checked = 0x7f080064;
        public static final int bg_unchecked = 0x7f08006f;
        public static final int ic_launcher = 0x7f080244;
    }

    public static final class id {
        public static final int content = 0x7f0a020b;
        public static final int insert_position = 0x7f0a0390;
        public static final int showinlist = 0x7f0a062b;
    }

    public static final class layout {
        public static final int activity_main = 0x7f0d0042;
        public static final int child = 0x7f0d0090;
    }

    public static final class string {
        public static final int app_name = 0x7f120059;
    }

    public static final class styleable {
        public static final int[] MultiLineRadioGroup = {0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f04024b, 0x7f04044a};
        public static final int MultiLineRadioGroup_child_count = 0;
        public static final int MultiLineRadioGroup_child_layout = 1;
        public static final int MultiLineRadioGroup_child_margin_horizontal = 2;
        public static final int MultiLineRadioGroup_child_margin_vertical = 3;
        public static final int MultiLineRadioGroup_child_values = 4;
        public static final int MultiLineRadioGroup_gravity = 5;
        public static final int MultiLineRadioGroup_single_choice = 6;
    }
}
