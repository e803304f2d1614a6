package com.nortafen.kevo.util;

import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;

/**
 * Opens the installation guide of a chosen piece of hardware.
 */
public interface InstallationGuide {

  /**
   * Takes the hardware as chosen on the lock model selection screen.
   */
  void openGuide(HardwareSelection hardware);
}
