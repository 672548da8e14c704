/*
 * Checks the ads service wiring by invoking each provider class against a ServicesRegistry that
 * starts empty. build calls a provider; each IllegalStateException naming a missing key is parsed
 * with MISSING and answered with an object from fresh, which is stored both in the registered map
 * and in the registry before the call is retried. The use cases that come back are then compared
 * by identity with the recorded objects, to show that each dependency they hold came from the
 * registry. Interface dependencies are proxies that log their unanswered calls into calls, which
 * lets a test see which calls a provider's product makes. The tests cover every provider class
 * found on disk, the error for a missing dependency and the providers that delegate to
 * UnityAdsModule.
 */
package com.unity3d.services.core.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.unity3d.ads.core.data.datasource.AndroidByteStringDataSource;
import com.unity3d.ads.core.data.repository.AndroidSessionRepository;
import com.unity3d.ads.core.domain.AndroidLoad;
import com.unity3d.ads.core.domain.LegacyLoadUseCase;
import com.unity3d.services.core.domain.ISDKDispatchers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every provider of the ads service wiring, invoked on a registry filled as they ask. */
@RunWith(RobolectricTestRunner.class)
public class ServicesWiringTest {
    /**
     * Captures the key name, which may be empty, and the qualified class name from a missing-key
     * message; "named=io_dispatcher, instanceClass=class kotlinx.coroutines.CoroutineDispatcher"
     * yields io_dispatcher and kotlinx.coroutines.CoroutineDispatcher.
     */
    private static final Pattern MISSING = Pattern.compile("named=([^,]*), instanceClass=(?:class|interface) ([\\w.$]+)");
    private final ServicesRegistry registry = new ServicesRegistry();
    private final UnityAdsModule module = new UnityAdsModule();
    /**
     * Keyed by name and class name joined with "|", so objects registered under the same name but
     * different types stay apart; the same pair a second time overwrites the first.
     */
    private final Map<String, Object> registered = new HashMap<>();
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ServiceKey key(String name, Class<?> type) {
        // ServiceKey takes a Kotlin class, so the Java class is converted first.
        return new ServiceKey(name, JvmClassMappingKt.getKotlinClass(type));
    }

    private static CoroutineDispatcher dispatcher(String thread) {
        // Each dispatcher runs on its own single thread named after the argument; the launch test
        // reads that name back to tell the dispatchers apart.
        return ExecutorsKt.from(Executors.newSingleThreadExecutor(r -> new Thread(r, thread)));
    }

    /** A fresh object of the type: a recording proxy for an interface, else its constructor's. */
    private Object fresh(Class<?> type, String name) throws Exception {
        if (type == Context.class) return RuntimeEnvironment.getApplication();
        // A dispatcher takes its key's name, or "dispatcher" when the key is unnamed, so the
        // thread names show which key was used.
        if (type == CoroutineDispatcher.class) return dispatcher(name.isEmpty() ? "dispatcher" : name);
        if (type == Job.class) return JobKt.Job(null);
        if (type == CoroutineExceptionHandler.class) return CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> Unit.INSTANCE);
        Map<String, Object> answers = type != ISDKDispatchers.class ? Map.of()
                : Map.of("getDefault", dispatcher("default"), "getMain", dispatcher("main"), "getIo", dispatcher("io"));
        if (type.isInterface()) {
            // Equality and hash code are by identity so the proxies can be found with
            // containsValue; any other call is logged as Type.method and returns null, which only
            // suits methods returning an object or void.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
                if (answers.containsKey(m.getName())) return answers.get(m.getName());
                if (m.getName().equals("equals")) return p == a[0];
                if (m.getName().equals("hashCode")) return System.identityHashCode(p);
                if (m.getName().equals("toString")) return type.getSimpleName() + "@" + System.identityHashCode(p);
                calls.add(type.getSimpleName() + "." + m.getName());
                return null;
            });
        }
        // Classes are built through their first public constructor, and each parameter is filled
        // recursively with an unnamed fresh object.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = fresh(constructor.getParameterTypes()[i], "");
        }
        return constructor.newInstance(args);
    }

    /** Invokes the provider, registering a fresh object under each key it is missing. */
    private Object build(Function0<?> provider) throws Exception {
        // The registry is shared across providers, so only new keys cost a retry; a provider that
        // still lacks keys after 40 invocations fails with "never built".
        for (int tries = 0; tries < 40; tries++) {
            try {
                return provider.invoke();
            } catch (IllegalStateException e) {
                Matcher m = MISSING.matcher(e.getMessage());
                // Any IllegalStateException that does not name a missing key fails the test with
                // its own message.
                assertTrue(e.getMessage(), m.find());
                Class<?> type = Class.forName(m.group(2));
                Object instance = fresh(type, m.group(1));
                registered.put(m.group(1) + "|" + type.getName(), instance);
                registry.registerService(key(m.group(1), type), instance);
            }
        }
        throw new AssertionError("never built");
    }

    private Object registered(String name, Class<?> type) {
        return registered.get(name + "|" + type.getName());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private Function0<?> provider(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            // A Kotlin object keeps its single instance in a static INSTANCE field; that instance
            // is used when present.
            if (f.getName().equals("INSTANCE") && Modifier.isStatic(f.getModifiers())) return (Function0<?>) f.get(null);
        }
        Constructor<?> c = type.getDeclaredConstructors()[0];
        c.setAccessible(true);
        Object[] args = new Object[c.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            // Otherwise the first declared constructor is opened up, and each parameter gets the
            // module if it is a UnityAdsModule and the registry in every other case.
            args[i] = c.getParameterTypes()[i] == UnityAdsModule.class ? module : registry;
        }
        return (Function0<?>) c.newInstance(args);
    }

    @Test
    public void everyProviderBuildsItsUseCaseFromTheRegisteredServices() throws Exception {
        // Finds the directory of compiled classes for this package, so providers are discovered
        // from class files on disk rather than from a list.
        File dir = new File(ServicesRegistry.class.getResource("ServicesRegistry.class").toURI()).getParentFile();
        int providers = 0;
        for (String file : dir.list()) {
            Class<?> type = Class.forName("com.unity3d.services.core.di." + file.replace(".class", ""));
            // Only top-level Function0 classes count; names with "$" are nested, anonymous or
            // lambda classes and are skipped.
            if (!Function0.class.isAssignableFrom(type) || file.contains("$")) continue;
            providers++;
            Object built = build(provider(type));
            // what a use case holds is what the registry handed out
            for (Field f : built.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                Object value = f.get(built);
                // Scopes are skipped as a whole, as are null fields and coroutineContext, since
                // those are not taken from the registry as they stand.
                if (built instanceof CoroutineScope || value == null || f.getName().equals("coroutineContext")) continue;
                // A failure names the provider and the field whose value was not handed out by the
                // registry.
                assertTrue(type.getSimpleName() + "." + f.getName(), registered.containsValue(value) || value instanceof Context);
            }
        }
        // Exactly 63 provider classes are expected, so adding or removing one changes this number.
        assertEquals(63, providers);
        Set<String> names = new HashSet<>();
        // Keeps only the name part before "|", so the same name registered for several types
        // counts once.
        for (String k : registered.keySet()) names.add(k.substring(0, k.indexOf('|')));
        assertTrue(names.containsAll(List.of("default_dispatcher", "main_dispatcher", "io_dispatcher", "ad_req", "gateway_cache.pb",
                "privacy.pb", "sdk", "public_job", "other_req", "iap_transaction.pb")));

        AndroidLoad load = (AndroidLoad) build(new LoadProvider(registry));
        // The named keys must reach the matching members: the request policy registered under
        // ad_req, and the dispatcher under default_dispatcher.
        assertSame(registered("ad_req", com.unity3d.ads.core.domain.GetRequestPolicy.class), load.getGetRequestPolicy());
        assertSame(registered("default_dispatcher", CoroutineDispatcher.class), load.getDefaultDispatcher());
        LegacyLoadUseCase legacy = (LegacyLoadUseCase) build(new LegacyLoadUseCaseProvider(registry));
        assertSame(registered("io_dispatcher", CoroutineDispatcher.class), legacy.getIoDispatcher());
        AndroidSessionRepository session = (AndroidSessionRepository) build(new SessionRepositoryFactory(registry));
        Class<?> source = com.unity3d.ads.core.data.datasource.ByteStringDataSource.class;
        assertSame(registered("gateway_cache.pb", source), session.getGatewayCacheDataSource());
        assertSame(registered("privacy.pb", source), session.getPrivacyDataSource());
        assertSame(registered("privacy_fsm.pb", source), session.getPrivacyFsmDataSource());
        assertSame(registered("native_configuration.pb", source), session.getNativeConfigurationDataSource());
        assertSame(registered("io_dispatcher", CoroutineDispatcher.class), session.getIoDispatcher());
    }

    @Test
    public void aMissingDependencyFailsNamingItsKey() {
        try {
            // With an empty registry the first lookup fails, and its message must name the
            // default_dispatcher key and the CoroutineDispatcher type.
            new LoadProvider(new ServicesRegistry()).invoke();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("named=default_dispatcher") && e.getMessage().contains("CoroutineDispatcher"));
        }
    }

    @Test
    public void moduleProvidersHandTheirDependenciesToTheModule() throws Exception {
        AndroidByteStringDataSource privacy = (AndroidByteStringDataSource) build(new ByteStringDataSourceProvider(module, registry));
        // The data store registered under privacy.pb is the one the module's data source wraps.
        assertSame(registered("privacy.pb", androidx.datastore.core.DataStore.class), privacy.getDataStore());

        CoroutineScope scope = (CoroutineScope) build(new CoroutineScopeFactory(module, registry));
        // The dispatchers object is registered under the empty name.
        ISDKDispatchers dispatchers = (ISDKDispatchers) registered("", ISDKDispatchers.class);
        assertSame(dispatchers.getDefault(), scope.getCoroutineContext().get(ContinuationInterceptor.Key));
        assertSame(registered("sdk", CoroutineExceptionHandler.class), scope.getCoroutineContext().get(CoroutineExceptionHandler.Key));
        Job publicJob = (Job) registered("public_job", Job.class);
        // The scope's own job must be a child of the job registered as public_job, so cancelling
        // that job also cancels the scope.
        assertTrue(kotlin.sequences.SequencesKt.toList(publicJob.getChildren()).contains(scope.getCoroutineContext().get(Job.Key)));
        CountDownLatch ran = new CountDownLatch(1);
        String[] thread = new String[1];
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
            return Unit.INSTANCE;
        });
        // Waits up to five seconds for the coroutine; its thread name proves the scope runs on the
        // "default" dispatcher.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("default", thread[0]);

        CoroutineScope om = (CoroutineScope) build(new OmCoroutineScopeFactory(module, registry));
        assertSame(dispatchers.getMain(), om.getCoroutineContext().get(ContinuationInterceptor.Key));

        Job apiJob = (Job) build(new PublicApiJobFactory(module, registry));
        apiJob.cancel(null);
        // Cancelling the public API job must lead to a flush call on the diagnostic event
        // repository proxy, as recorded in calls.
        assertTrue(calls.contains("DiagnosticEventRepository.flush"));
        // The SdkMetrics provider hands back the same object that the module's sdkMetrics method
        // returns.
        assertSame(module.sdkMetrics(), new SdkMetricsProvider(module).invoke());
    }
}
