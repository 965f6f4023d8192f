package rom.WeldWare.MegaMan.MSPaint;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
