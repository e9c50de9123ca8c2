// Stand-in for androidx.databinding.DataBindingUtil (databinding runtime, not served as a jar).
// Inflates the layout and asks the application's mapper (<package>.DataBinderMapperImpl) and the
// mappers it depends on, in order, for the layout's binding, as the runtime's merged mapper does.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingUtil {
    private static final List<DataBinderMapper> mappers = new ArrayList<>();

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(inflater.getContext(), root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(activity, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        for (DataBinderMapper mapper : getMappers(context)) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /**
     * Mappers are found by reflection from the first caller's package name and kept for the whole
     * process. A missing mapper throws IllegalStateException here, whereas the databinding runtime
     * uses a mapper class generated at build time.
     */
    private static synchronized List<DataBinderMapper> getMappers(Context context) {
        if (mappers.isEmpty()) {
            try {
                Class<?> appMapper = Class.forName(context.getPackageName() + ".DataBinderMapperImpl");
                addMapper((DataBinderMapper) appMapper.getDeclaredConstructor().newInstance(), new HashSet<>());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper for " + context.getPackageName(), e);
            }
        }
        return mappers;
    }

    private static void addMapper(DataBinderMapper mapper, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, seen);
        }
    }
}
