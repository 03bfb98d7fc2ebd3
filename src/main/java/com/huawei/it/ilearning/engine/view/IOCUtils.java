/*
 * Binds views and listeners to an object by reflection over its annotations, taking the views from
 * an Activity or a View. The three public inject methods only choose the handler, the view source
 * and whether field names act as ids. The private inject walks the class chain, sets fields
 * through injectField and attaches one listener per annotated method and found id. Each listener
 * calls back through invoke, which passes the view event's arguments to the annotated method.
 * Injection must run after the views exist; for an activity that means after its content view is
 * set.
 */
package com.huawei.it.ilearning.engine.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.view.annotation.event.OnChildClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnClick;
import com.huawei.it.ilearning.engine.view.annotation.event.OnCompoundButtonCheckedChange;
import com.huawei.it.ilearning.engine.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the @ViewInject fields of an object to the views with their ids, and wires its
 * OnClick, OnItemClick, OnChildClick and OnCompoundButtonCheckedChange methods as the listeners of
 * the views with their ids. The fields and methods of the object's class and of its superclasses
 * up to the platform's classes count. A view that is not there, or is not of the field's type,
 * leaves its field as it was; a view that is not there gets no listener.
 */
public class IOCUtils {

    /**
     * Takes the views from the activity's content.
     */
    public static void inject(Activity activity) {
        // The activity is both the handler whose fields are set and the source its views are
        // looked up in.
        inject(activity, activity, false);
    }

    /**
     * Takes the views from view: a fragment's, an adapter row's or a holder's.
     */
    public static void inject(Object handler, View view) {
        // The handler's own class chain is scanned, while ids are looked up under view.
        inject(handler, view, false);
    }

    /**
     * Injects the view's own fields from its children.
     *
     * @param isFieldAsId also sets each View field without @ViewInject to the view whose id has
     *                    the field's name
     */
    public static void inject(View view, boolean isFieldAsId) {
        // The view is both handler and source, so only the fields of its own subclasses are
        // scanned.
        inject(view, view, isFieldAsId);
    }

    private static void inject(final Object handler, Object source, boolean isFieldAsId) {
        // Stops at the first android, androidx or java class, so a subclass's fields and methods
        // are scanned but not those of Activity or View themselves.
        for (Class<?> c = handler.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                injectField(handler, source, field, isFieldAsId);
            }
            // getDeclaredMethods includes private methods. A method may carry several of the four
            // annotations and then gets each kind of listener.
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    // findViews skips ids that have no view, and one method can serve several ids.
                    for (View view : findViews(source, onClick.value())) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener keeps handler and method, so the view holds a
                                // reference to the handler.
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick != null) {
                    // Each id here must name an AdapterView, or the cast throws ClassCastException
                    // during injection.
                    for (View view : findViews(source, onItemClick.value())) {
                        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // The method must take (AdapterView, View, int, long), or
                                // Method.invoke rejects the call.
                                invoke(handler, method, parent, v, position, id);
                            }
                        });
                    }
                }
                OnChildClick onChildClick = method.getAnnotation(OnChildClick.class);
                if (onChildClick != null) {
                    for (View view : findViews(source, onChildClick.value())) {
                        ((ExpandableListView) view).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                // Only a method returning Boolean true marks the click as handled;
                                // a void method, or one returning false, yields false.
                                return Boolean.TRUE.equals(invoke(handler, method, parent, v, groupPosition, childPosition, id));
                            }
                        });
                    }
                }
                OnCompoundButtonCheckedChange onCheckedChange = method.getAnnotation(OnCompoundButtonCheckedChange.class);
                if (onCheckedChange != null) {
                    // Ids must name CompoundButtons; the method receives the button and its new
                    // checked state.
                    for (View view : findViews(source, onCheckedChange.value())) {
                        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                invoke(handler, method, buttonView, isChecked);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void injectField(Object handler, Object source, Field field, boolean isFieldAsId) {
        ViewInject viewInject = field.getAnnotation(ViewInject.class);
        int id = 0;
        if (viewInject != null) {
            id = viewInject.value();
            // With a parentId the id is looked up inside that parent; a missing parent leaves
            // source null and the field untouched.
            if (viewInject.parentId() != 0) {
                source = findView(source, viewInject.parentId());
            }
        } else if (isFieldAsId && View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
            // Only inject(View, boolean) passes true, so source is a View here.
            View view = (View) source;
            // getIdentifier returns 0 when the app package has no id of that name, which skips the
            // field. Example: a field titleText looks up the id titleText.
            id = view.getResources().getIdentifier(field.getName(), "id", view.getContext().getPackageName());
        }
        // An id of 0 is never looked up.
        View view = id == 0 || source == null ? null : findView(source, id);
        if (view == null) {
            return;
        }
        // A type mismatch is logged and the field keeps its value, and injection goes on with the
        // other members.
        if (!field.getType().isInstance(view)) {
            LogUtils.e(field + " can't hold the " + view.getClass().getName() + " with its id");
            return;
        }
        try {
            // Needed to set private fields.
            field.setAccessible(true);
            field.set(handler, view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches by package prefix only.
     */
    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static View findView(Object source, int id) {
        // source must be an Activity or a View; anything else fails the cast.
        return source instanceof Activity ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
    }

    private static List<View> findViews(Object source, int[] ids) {
        List<View> views = new ArrayList<View>();
        for (int id : ids) {
            View view = findView(source, id);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Calls the handler's method; what the method throws goes on to the caller as is.
     */
    private static Object invoke(Object handler, Method method, Object... args) {
        try {
            // Allows private handler methods to be called.
            method.setAccessible(true);
            return method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
