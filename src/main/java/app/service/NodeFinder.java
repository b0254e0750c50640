/*
 * Searches an accessibility node tree depth first for a node by label or view id. Labels come
 * either as fixed strings or as strings first resolved from another package's resources.
 */
package app.service;

import android.content.Context;
import android.content.res.Resources;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks an accessibility node tree by hand and returns the first node matching a text or a view
 * id, or null. Nodes passed over are recycled through the helper.
 */
public class NodeFinder
{
    //~ Methods
    public static AccessibilityNodeInfo findByTexts(AccessibilityNodeInfo root, String[] texts, StepHelper helper)
    {
        return find(root, Arrays.asList(texts), null, helper);
    }

    /**
     * An empty list, which resolveSettingsTexts gives on failure, matches no node, so the search
     * walks the whole tree and returns null.
     */
    public static AccessibilityNodeInfo findByResolvedTexts(AccessibilityNodeInfo root, List<String> texts, StepHelper helper)
    {
        return find(root, texts, null, helper);
    }

    public static AccessibilityNodeInfo findById(AccessibilityNodeInfo root, String viewId, StepHelper helper)
    {
        return find(root, null, viewId, helper);
    }

    /**
     * The strings that the given resource names have in the package; names not found, or a
     * package that cannot be opened, give nothing.
     */
    public static List<String> resolveSettingsTexts(Context context, String[] names, String packageName)
    {
        List<String> texts = new ArrayList<>();
        try
        {
            // Opening the target package's context lets its own strings be read in the current
            // configuration, so the labels match what that package displays.
            Resources resources = context.createPackageContext(packageName, 0).getResources();
            for (String name : names)
            {
                // getIdentifier returns 0 for an unknown name, so such a name is skipped instead
                // of failing the whole lookup.
                int id = resources.getIdentifier(name, "string", packageName);
                if (id != 0)
                {
                    texts.add(resources.getString(id));
                }
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return texts;
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, List<String> texts, String viewId, StepHelper helper)
    {
        if (node == null)
        {
            return null;
        }
        // Case is ignored but the whole label must be equal, so "force stop" matches "Force stop"
        // while "Force stop app" does not.
        if (texts != null && node.getText() != null)
        {
            String text = node.getText().toString();
            for (String candidate : texts)
            {
                if (candidate.equalsIgnoreCase(text))
                {
                    return node;
                }
            }
        }
        if (viewId != null && viewId.equals(node.getViewIdResourceName()))
        {
            return node;
        }
        // Children are searched in order, so the first match in pre-order wins. The root and the
        // returned node are never recycled here; only children whose subtree held no match are.
        for (int i = 0; i < node.getChildCount(); i++)
        {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = find(child, texts, viewId, helper);
            if (found != null)
            {
                return found;
            }
            if (child != null)
            {
                helper.recycle(child);
            }
        }
        return null;
    }
}//end of NodeFinder
