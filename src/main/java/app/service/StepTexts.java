/*
 * Holds the fixed force-stop and confirm labels in English and Chinese, the resource names used to
 * look the same labels up in the Settings package, and the dialog classes to recognise.
 */
package app.service;

import java.util.Arrays;
import java.util.Collection;

/**
 * Button labels, their string-resource names and dialog classes of the platform Settings app.
 */
public class StepTexts
{
    //~ Fields
    public static final String[] forceStopTexts = {"Force stop", "强行停止", "强制停止"};
    public static final String[] confirmTexts = {"OK", "确定"};
    public static final String[] forceStopNames = {"force_stop"};
    public static final String[] confirmNames = {"dlg_ok"};
    public static final Collection<String> dialogClassNames = Arrays.asList(
            "android.app.AlertDialog", "androidx.appcompat.app.AlertDialog");
}//end of StepTexts
