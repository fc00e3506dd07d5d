// Stand-in for Forge's RegisterEvent: fired once on a mod bus so its DeferredRegisters make their entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no registry key, unlike Forge's, which names the registry being filled.
 */
public class RegisterEvent extends Event {
    public RegisterEvent() {
    }
}
