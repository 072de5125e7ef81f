package com.taldaria.smile_battery;

/**
 * AppService under the name IsChargingReceiver starts: plugging or unplugging the charger redraws
 * every widget at once.
 */
public class IsChargingService	extends	AppService
{
}
