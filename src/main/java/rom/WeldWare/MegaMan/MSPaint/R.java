package rom.WeldWare.MegaMan.MSPaint;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
	}

	public static final class id {
		public static final int exitHelpBtn = 0x7f060000;
		public static final int iView = 0x7f060001;
		public static final int numPicker_acceptBtn = 0x7f060005;
		public static final int numPicker_numberDownBtn = 0x7f060002;
		public static final int numPicker_numberText = 0x7f060003;
		public static final int numPicker_numberUpBtn = 0x7f060004;
	}

	public static final class layout {
		public static final int help = 0x7f030000;
		public static final int main = 0x7f030001;
		public static final int numberpicker = 0x7f030002;
	}

	public static final class string {
		public static final int accept = 0x7f050000;
		public static final int app_name = 0x7f050001;
		public static final int help = 0x7f050002;
		public static final int leftArrow = 0x7f050003;
		public static final int ok = 0x7f050004;
		public static final int rightArrow = 0x7f050005;
	}
	
	public static final class xml {
		public static final int preferences = 0x7f040000;
	}
}
