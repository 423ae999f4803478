// Robolectric shadow of android.graphics.fonts.SystemFonts: the device's installed fonts, which
// Android lists natively and Robolectric leaves empty, taken from the system fallback families that
// Robolectric builds from its own font folder (each font with its file, index and languages).
// It extends Robolectric's own shadow of the class, which points the platform at that folder.
package fontshadow;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.SystemFonts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeSystemFonts;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Implements(value = SystemFonts.class, minSdk = 34)
public class ShadowSystemFonts extends ShadowNativeSystemFonts {
    @Implementation
    protected static Set<Font> getAvailableFonts() {
        Set<Font> fonts = Collections.newSetFromMap(new IdentityHashMap<Font, Boolean>());
        for (FontFamily[] families : SystemFonts.buildSystemFallback(SystemFonts.getSystemPreinstalledFontConfig()).values()) {
            for (FontFamily family : families) {
                for (int i = 0; i < family.getSize(); i++) {
                    fonts.add(family.getFont(i));
                }
            }
        }
        return fonts;
    }
}
