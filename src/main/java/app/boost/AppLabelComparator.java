/*
 * Orders ApplicationInfo objects by display label, ignoring case, for the InstalledAppsFilter that
 * owns it; labels come from AppLabelHelper through the owner's activity context.
 */
package app.boost;

import android.content.pm.ApplicationInfo;

import app.boost3.AppLabelHelper;

import com.daldalia.gamebooster.activity.boost.InstalledAppsFilter;

import java.util.Comparator;

/**
 * 按应用名称排序的比较器（忽略大小写）
 */
public class AppLabelComparator implements Comparator
{
    //~ Fields
    public final InstalledAppsFilter owner;

    //~ Constructors

    public AppLabelComparator(InstalledAppsFilter owner)
    {
        this.owner = owner;
    }//end of Constructor

    //~ Methods

    @Override
    public int compare(Object appInfo1, Object appInfo2)
    {
        // Both arguments must be ApplicationInfo. Any other type throws ClassCastException outside
        // the try.
        ApplicationInfo info1 = (ApplicationInfo)appInfo1;
        ApplicationInfo info2 = (ApplicationInfo)appInfo2;

        // If a label lookup or comparison throws, the pair compares as 0, so such apps sort as
        // ties.
        int result = 0;
        try
        {
            // Labels are looked up on every comparison, not once per app.
            String label1 = AppLabelHelper.getAppLabel(owner.activity.context, info1.packageName);
            String label2 = AppLabelHelper.getAppLabel(owner.activity.context, info2.packageName);
            // getAppLabel falls back to the package name, so an app without a label sorts by its
            // package name, e.g. a label Alpha comes before com.b.
            result = label1.compareToIgnoreCase(label2);
        }
        catch (Exception e)
        {
            // The error is only logged; the sort goes on with this pair as a tie.
            e.printStackTrace();
        }

        return result;
    }//end of compare

}//end of AppLabelComparator
