// Stand-in for Firebase's component runtime (a telemetry service): a component made from the container.
package componentapi

import componentruntime.CongratulationBinding

interface KeySpec {
    fun extract(component: CongratulationBinding): Any?
}
