/* Stand-in for an outside library's generated R: only the ids AntiAddictionTipsDialog names. */
package com.umeng.umcrash;

public final class R {
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;
        public static final int abc_action_bar_item_background_material = 0x7f080001;
        public static final int abc_btn_borderless_material = 0x7f080002;
        public static final int abc_btn_check_material = 0x7f080003;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080004;
    }
}
