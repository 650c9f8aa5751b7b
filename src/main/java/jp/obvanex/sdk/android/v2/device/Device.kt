/*
 * Builds one device description from injected sources. Build and display values are copied into
 * their own fields when the object is created, while carrier, advertising id, audio and network
 * arrive ready-made through the constructor. None of these properties can be reassigned
 * afterwards, and toString renders them as a multi-line text dump.
 */
package jp.obvanex.sdk.android.v2.device

class Device(
    build: IBuild,
    override val carrier: Array<ICarrier>,
    display: IDisplay,
    override val ifa: String,
    override val audio: Array<IAudio>,
    override val network: NetworkConnectionType
) : IDevice {

    override val deviceName: String = build.deviceName
    override val deviceBrand: String = build.deviceBrand
    override val osVersion: String = build.osVersion
    override val language: String = build.language

    override val displayWidth: Int = display.displayWidth
    override val displayHeight: Int = display.displayHeight
    override val displayResolution: Float = display.displayResolution

    override val osType: OsType = OsType.android

    override fun toString(): String {
        // Each audio entry is printed by its value and joined with commas, so entries with values
        // 1 and 3 print as 1,3.
        val audioText = audio.joinToString(separator = ",") { it.value.toString() }
        return "DEVICE \n\n" +
                "deviceBrand='${deviceBrand}'\n" +
                "osVersion=${osVersion}\n" +
                "language=${language}\n" +
                "ifa=${ifa}\n" +
                "carrierName=${carrier[0]?.carrierName}\n" +
                "mcc=${carrier[0]?.mcc}\n" +
                "mnc=${carrier[0]?.mnc}\n" +
                "displayWidth=${displayWidth}\n" +
                "displayHeight=${displayHeight}\n" +
                "displayResolution=${displayResolution}\n" +
                "audioPorts=${audioText}\n" +
                "networkConnectionType=${network}\n" +
                "osType=${osType}\n"
    }
}
