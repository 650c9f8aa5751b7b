/*
 * Registers the app's component classes with Koin as singletons, so every injection of a given
 * component type shares one instance. Each `single` block runs lazily, the first time its type is
 * requested, and each `get()` inside it asks Koin for the constructor argument matching that
 * parameter's type.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.LOLaComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.component.RequestAuPayInfoComponent
import jp.bravovel.aupay.util.component.ResourceComponent
import jp.bravovel.aupay.util.component.VtktComponent
import org.koin.core.module.Module
import org.koin.dsl.module

object ComponentModule {
    /**
     * Returns a fresh Module on each call; its definitions can only be resolved after it is loaded
     * into the Koin application.
     */
    fun module(): Module {
        return module {
            single {
                ResourceComponent.Resources(get())
            }

            // AuPayTop takes no constructor arguments, making it the only definition here with no
            // dependencies.
            single {
                AuPayInfoInquiryComponent.AuPayTop()
            }

            single {
                HomeComponent.Home(get())
            }

            single {
                VtktComponent.Vtkt(get())
            }

            single {
                AgreementComponent.Agreement(get())
            }

            single {
                NotificationInfoComponent.NotificationId(
                    get(),
                )
            }

            single {
                CameraPermissionComponent.CameraPermission(get())
            }

            single {
                AtmChargeComponent.AtmCharge(get())
            }

            // Each of the three `get()` calls is resolved separately by the type of its
            // constructor parameter; if any type has no definition, Koin throws when
            // RequestAuPayInfo is first requested.
            single {
                RequestAuPayInfoComponent.RequestAuPayInfo(
                    get(),
                    get(),
                    get()
                )
            }

            single {
                LOLaComponent.LOLa(get())
            }
        }
    }
}
