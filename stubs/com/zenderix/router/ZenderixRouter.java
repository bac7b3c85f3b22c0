/**
 * Stand-in for the in-house component router's ZenderixRouter: the entry point
 * getClient(Context|Fragment).build(uri[, ExtendType...]).navigate([RouterCallback]).
 * A route zenderix://&lt;bundle name&gt;/&lt;method name&gt;?&lt;param&gt;=&lt;value&gt;&amp;... is served when a
 * CmptRegisterBase registered that bundle's service interface and the interface has a method of
 * that name: the query values are converted to the method's @RouterParam parameter types, the
 * key "context" gets the client's Context or Fragment, the RouterCallback is passed for the
 * unannotated parameter, and the same-named method of the @RouterImp class is called (on the
 * calling thread). Any other URI is answered with a failure (code -1). Every navigation and
 * every answer is logged under the tag "ZenderixRouter".
 */
package com.zenderix.router;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.uri.ZenderixUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ZenderixRouter {
    private static final String TAG = "ZenderixRouter";
    private static final String CONTEXT_KEY = "context";
    private static final Gson GSON = new Gson();
    private static final Map<String, Class<?>> SERVICES = new HashMap<>();

    static synchronized void register(String bundleName, Class<?> serviceInterface) {
        SERVICES.put(bundleName, serviceInterface);
        Log.i(TAG, "register " + bundleName + " -> " + serviceInterface.getName());
    }

    private static synchronized Class<?> serviceOf(String bundleName) {
        return SERVICES.get(bundleName);
    }

    public static Client getClient(Context context) {
        return new Client(context, null);
    }

    public static Client getClient(Fragment fragment) {
        return new Client(null, fragment);
    }

    /** The caller a route runs for: a Context, or a Fragment (whose context is used where a Context is asked for). */
    public static class Client {
        private final Context context;
        private final Fragment fragment;

        Client(Context context, Fragment fragment) {
            this.context = context;
            this.fragment = fragment;
        }

        public Navigation build(String uri, ExtendType... extendTypes) {
            return new Navigation(this, uri, new ZenderixUri(uri), extendTypes);
        }

        public Navigation build(ZenderixUri uri) {
            return new Navigation(this, uri.toString(), uri, new ExtendType[0]);
        }

        /** The object handed in for the "context" key, as the parameter type asks. */
        Object contextFor(Class<?> parameterType) {
            if (fragment != null && parameterType.isInstance(fragment)) {
                return fragment;
            }
            Context ctx = fragment != null ? fragment.getContext() : context;
            return parameterType.isInstance(ctx) ? ctx : null;
        }
    }

    /** One route request, run by navigate(). */
    public static class Navigation {
        private final Client client;
        private final String uriText;
        private final ZenderixUri uri;
        private final ExtendType[] extendTypes;

        Navigation(Client client, String uriText, ZenderixUri uri, ExtendType[] extendTypes) {
            this.client = client;
            this.uriText = uriText;
            this.uri = uri;
            this.extendTypes = extendTypes;
        }

        public void navigate() {
            navigate(null);
        }

        public <T> void navigate(final RouterCallback<T> callback) {
            Log.i(TAG, "navigate " + uriText);
            RouterCallback<T> answer = new RouterCallback<T>() {
                @Override
                public void callback(Result<T> result) {
                    Log.i(TAG, "result " + uriText + " " + result);
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
            };

            Method serviceMethod = findServiceMethod();
            if (serviceMethod == null) {
                answer.callback(new RouterCallback.Result<T>(-1, "no route for " + uriText, null));
                return;
            }
            Object[] args;
            try {
                args = buildArguments(serviceMethod, answer);
            } catch (RuntimeException e) {
                answer.callback(new RouterCallback.Result<T>(-1, "bad parameter in " + uriText + ": " + e, null));
                return;
            }
            Class<?> impClass = serviceMethod.getAnnotation(RouterImp.class).impClass();
            try {
                Method impMethod = impClass.getMethod(serviceMethod.getName(), serviceMethod.getParameterTypes());
                Constructor<?> constructor = impClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                impMethod.invoke(constructor.newInstance(), args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(impClass.getName() + " cannot serve " + uriText, e);
            }
        }

        private Method findServiceMethod() {
            Class<?> service = serviceOf(uri.getBundleName());
            if (service == null) {
                return null;
            }
            for (Method method : service.getMethods()) {
                if (method.getName().equals(uri.getMethodName()) && method.isAnnotationPresent(RouterImp.class)) {
                    return method;
                }
            }
            return null;
        }

        private Object[] buildArguments(Method method, RouterCallback<?> answer) {
            Class<?>[] types = method.getParameterTypes();
            Type[] genericTypes = method.getGenericParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                RouterParam param = null;
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof RouterParam) {
                        param = (RouterParam) annotation;
                    }
                }
                if (param == null) {
                    args[i] = RouterCallback.class.isAssignableFrom(types[i]) ? answer : defaultValue(types[i]);
                } else if (CONTEXT_KEY.equals(param.value())) {
                    args[i] = client.contextFor(types[i]);
                } else {
                    args[i] = convert(uri.getParams().get(param.value()), types[i], typeOf(param.value(), genericTypes[i]));
                }
            }
            return args;
        }

        private Type typeOf(String name, Type declared) {
            for (ExtendType extendType : extendTypes) {
                if (extendType != null && name.equals(extendType.getName())) {
                    return extendType.getType();
                }
            }
            return declared;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object convert(String value, Class<?> raw, Type full) {
            if (value == null) {
                return defaultValue(raw);
            }
            if (raw == String.class) {
                return value;
            }
            if (raw == int.class || raw == Integer.class) {
                return Integer.valueOf(value.trim());
            }
            if (raw == long.class || raw == Long.class) {
                return Long.valueOf(value.trim());
            }
            if (raw == double.class || raw == Double.class) {
                return Double.valueOf(value.trim());
            }
            if (raw == boolean.class || raw == Boolean.class) {
                return Boolean.valueOf(value.trim());
            }
            if (raw.isEnum()) {
                return Enum.valueOf((Class) raw, value.trim());
            }
            return GSON.fromJson(value, full);
        }

        /** null for objects, the zero value for primitives. */
        private static Object defaultValue(Class<?> type) {
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
