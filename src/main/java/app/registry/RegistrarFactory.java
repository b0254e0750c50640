package app.registry;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

/**
 * Each instance stands for one component; type picks which registrar factory create() delegates
 * to. The constructor is public, so any type outside 0 to 5 falls through to the default branch.
 */
public final class RegistrarFactory implements ComponentFactory {
    public static final RegistrarFactory ABT_REGISTRAR = new RegistrarFactory(0);
    public static final RegistrarFactory EXECUTORS_H = new RegistrarFactory(1);
    public static final RegistrarFactory EXECUTORS_A = new RegistrarFactory(2);
    public static final RegistrarFactory EXECUTORS_F = new RegistrarFactory(3);
    public static final RegistrarFactory EXECUTORS_E = new RegistrarFactory(4);
    public static final RegistrarFactory INSTALLATIONS_REGISTRAR = new RegistrarFactory(5);
    public static final RegistrarFactory USER_AGENT_PUBLISHER = new RegistrarFactory(6);
    public final int type;

    public RegistrarFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.h(componentContainer);
            case 2:
                return ExecutorsRegistrar.a(componentContainer);
            case 3:
                return ExecutorsRegistrar.f(componentContainer);
            case 4:
                return ExecutorsRegistrar.e(componentContainer);
            case 5:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            // Covers USER_AGENT_PUBLISHER (6) and every other unlisted type value.
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
