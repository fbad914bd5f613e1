package zenrefen.testbest.com.testbestvideo.constant;

public class Global {
    //flurry analysis enable
    public static final boolean FLURRY_ENABLE = true;
}
