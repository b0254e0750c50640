package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.i_2;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.model.MoreAppItem;

import e4.j_2;

import java.util.List;
import java.util.Objects;

import r3.k_2;
import r3.p_2;

import x3.l_2;

/**
 * Each bind loads the row's icon and rebinds the action button.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<MoreAppItem> items;

    public MoreAppAdapter(List<MoreAppItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder appViewHolder = (MoreAppViewHolder) holder;
        MoreAppItem item = items.get(position);
        appViewHolder.title.setText(item.title);
        appViewHolder.message.setText(item.message);
        // Resolve the Glide request manager for the view's host, then load the icon into the view
        View view = appViewHolder.icon;
        Context viewContext = view.getContext();
        Objects.requireNonNull(viewContext,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        l_2 retriever = com.bumptech.glide.b_2.b(viewContext).i;
        Objects.requireNonNull(retriever);
        i_2 requestManager;
        // When j_2.h() is true, every branch below also falls back to the application context.
        if (j_2.h()) {
            requestManager = retriever.f(view.getContext().getApplicationContext());
        } else {
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            // If no Activity is found, the load is tied to the application context (see the final
            // else).
            Activity activity = l_2.a(view.getContext());
            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // This map is shared scratch space. It is cleared before it is filled and
                    // again after the search, so no views or fragments are held between binds.
                    retriever.i.clear();
                    l_2.c(fragmentActivity.getSupportFragmentManager().M(), retriever.i);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // The search walks up from the icon view towards the content root. It stops at
                    // the first view hosting a fragment, or at a parent that is not a View, so the
                    // nearest fragment wins.
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.i.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.i.clear();
                    // A found fragment scopes the request to its child FragmentManager and its
                    // visibility. Without one, the request is scoped to the activity.
                    if (fragment != null) {
                        Objects.requireNonNull(fragment.getContext(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (j_2.h()) {
                            requestManager = retriever.f(fragment.getContext().getApplicationContext());
                        } else {
                            if (fragment.getActivity() != null) {
                                retriever.l.a(fragment.getActivity());
                            }
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.k(fragment.getContext(), childFragmentManager, fragment, fragment.isVisible());
                        }
                    } else {
                        requestManager = retriever.g(fragmentActivity);
                    }
                } else {
                    // This is the same search for platform fragments, using the separate map j.
                    retriever.j.clear();
                    retriever.b(activity.getFragmentManager(), retriever.j);
                    View content = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.j.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.j.clear();
                    if (fragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        // A detached platform fragment fails here with IllegalArgumentException.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!j_2.h()) {
                            if (fragment.getActivity() != null) {
                                retriever.l.a(fragment.getActivity());
                            }
                            android.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.d(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.f(view.getContext().getApplicationContext());
            }
        }
        String icon = item.icon;
        Objects.requireNonNull(requestManager);
        // The builder is for Drawable and loads item.icon.
        com.bumptech.glide.h_2 requestBuilder = new com.bumptech.glide.h_2<>(requestManager.a, requestManager, Drawable.class, requestManager.b).v(icon);
        ImageView imageView = appViewHolder.icon;
        Objects.requireNonNull(requestBuilder);
        j_2.a();
        Objects.requireNonNull(imageView, "Argument must not be null");
        a4.a_2 requestOptions;
        // A scale-type transform is applied to a clone only when option bit 2048 is unset and q is
        // true. Otherwise the builder's options are used as they are.
        if (!a4.a_2.e(requestBuilder.a, 2048) && requestBuilder.q && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    requestOptions = requestBuilder.clone().f(k_2.c, new r3.h_2());
                    break;
                case CENTER_INSIDE:
                    requestOptions = requestBuilder.clone().f(k_2.b, new r3.i_2());
                    requestOptions.B = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    requestOptions = requestBuilder.clone().f(k_2.a, new p_2());
                    requestOptions.B = true;
                    break;
                case FIT_XY:
                    // FIT_XY uses the same strategy and transform as CENTER_INSIDE.
                    requestOptions = requestBuilder.clone().f(k_2.b, new r3.i_2());
                    requestOptions.B = true;
                    break;
                default:
                    requestOptions = requestBuilder;
                    break;
            }
        } else {
            requestOptions = requestBuilder;
        }
        com.bumptech.glide.d_2 glideContext = requestBuilder.G;
        Class transcodeClass = requestBuilder.F;
        Objects.requireNonNull(glideContext.c);
        b4.b_2 target;
        // The target kind follows the transcode class: Bitmap uses 0, and any Drawable subclass
        // uses 1. The builder was made with Drawable.class, so the second branch is the one taken.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new b4.b_2(imageView, 0);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new b4.b_2(imageView, 1);
        }
        requestBuilder.u(target, null, requestOptions, e4.e_2.a);
        // The listener is replaced on every bind, so a recycled holder launches the package of its
        // current item.
        appViewHolder.actionButton.setOnClickListener(new MoreAppClickListener(this, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreAppViewHolder(LayoutInflater.from(context).inflate(R.layout.bh, parent, false));
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView message;

        public Button actionButton;

        public MoreAppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.c_);
            title = view.findViewById(R.id.cb);
            message = view.findViewById(R.id.c9);
            actionButton = view.findViewById(R.id.dj);
        }
    }
}
