/*
 * Starts the game headless, then sends a command straight to the screen and checks that X is no
 * longer the current MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest{

    @Test
    public void exitCommandEndsTheMidlet() throws Exception{
        Phone.startGame();
        assertSame(X.instance,MIDletBridge.getCurrentMIDlet());
        X.screen.commandAction(null,X.screen);
        assertNotSame(X.instance,MIDletBridge.getCurrentMIDlet());
    }
}
