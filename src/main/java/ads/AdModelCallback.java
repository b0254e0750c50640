/*
 * Bridges a finished config fetch to its AdModel: each onFetched call runs proceed once.
 */
package ads;

/**
 * Told by the remote config fetch that it finished; lets its AdModel go on.
 */
public class AdModelCallback {
    public final AdModel adModel;

    public AdModelCallback(AdModel adModel) {
        this.adModel = adModel;
    }

    public void onFetched() {
        adModel.proceed();
    }
}
