/**
 * The screen size for static drawing code such as NameEntry. GameScreen sets it.
 */
public final class ScreenInfo{

    public static int width;
}
