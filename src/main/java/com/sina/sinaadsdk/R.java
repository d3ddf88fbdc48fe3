package com.sina.sinaadsdk;

public final class R {

	public static final class color {
		public static final int black_overlay = 0x7f0a0001;
	}

	public static final class string {
		public static final int app_name = 0x7f0d000f;
		public static final int dummy_button = 0x7f0d0054;
		public static final int dummy_content = 0x7f0d0055;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200e6;
	}

	public static final class styleable {
		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
		public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
		public static final int[] ButtonBarContainerTheme = { R.attr.buttonBarStyle,
				R.attr.buttonBarButtonStyle };
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070005;
		public static final int ButtonBar = 0x7f07000c;
		public static final int ButtonBarButton = 0x7f07000d;
		public static final int FullscreenActionBarStyle = 0x7f070001;
		public static final int FullscreenTheme = 0x7f070002;
	}

	public static final class attr {
		public static final int buttonBarButtonStyle = 0x7f01001e;
		public static final int buttonBarStyle = 0x7f01001d;
	}

}
