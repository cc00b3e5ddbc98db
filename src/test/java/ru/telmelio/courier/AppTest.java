/*
 * Robolectric tests that check the built app against its manifest and generated R class. One test
 * launches whatever activity the package's launcher intent names and checks its theme and title.
 * Another walks every field of every R inner class and checks that each id maps back to its own
 * type and entry name, and opens raw and drawable entries. The last reads fixed values and
 * resolves the splash theme's attributes to their referenced resources.
 */
package ru.telmelio.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void launcherStartsMainActivity() throws Exception {
    // The launcher intent comes from the manifest, so this test fails if no launcher activity is
    // declared.
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ru.telmelio.courier");
    Class<?> start = Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(start.asSubclass(Activity.class), intent).setup().get();
    // The theme id is read by calling getThemeResId by name, since the test uses ReflectionHelpers
    // rather than a direct call.
    assertEquals(R.style.AppTheme, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
    assertEquals("courier", activity.getTitle().toString());
  }

  @Test
  public void everyIdResolvesToItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Dotted entry names become underscores in R field names, e.g. Theme.App.SplashScreen is
        // the field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        if (type == R.raw.class) {
          // Opening and closing the stream is enough to throw if the raw file is missing.
          res.openRawResource(id).close();
        } else if (type == R.drawable.class || type == R.mipmap.class) {
          assertNotNull(res.getDrawable(id, null));
        }
      }
    }
  }

  @Test
  public void valuesAndThemesReadBack() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    int[][] items = {
      {android.R.attr.colorPrimary, R.color.colorPrimary},
      {android.R.attr.editTextBackground, R.drawable.rn_edit_text_material},
      {android.R.attr.windowSplashScreenBackground, R.color.splashscreen_background},
      {android.R.attr.windowSplashScreenAnimatedIcon, R.drawable.splashscreen_logo}};
    for (int[] item : items) {
      TypedValue value = new TypedValue();
      // With resolveRefs false, data keeps the referenced resource id rather than the final value,
      // so it can be compared with R ids.
      theme.resolveAttribute(item[0], value, false);
      assertEquals(item[1], value.data);
    }
  }
}
