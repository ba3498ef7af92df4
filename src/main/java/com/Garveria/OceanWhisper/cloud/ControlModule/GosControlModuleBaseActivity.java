/*
 * Keeps a Gizwits-connected device's last known datapoint values in static fields, and converts
 * between those fields and the SDK's key-to-value maps for device-control screens. Each datapoint
 * has a string key constant and a data field, and many also have ADDITION, OFFSET and RATIO
 * constants. Two listener objects pass each callback they override to a protected hook that does
 * nothing here, so a subclass overrides only the hooks it needs. A received map handed to either
 * parse method has its recognised keys copied into the fields, and sendCommand writes values back
 * as a key-to-value map. Because the fields are static, every instance and subclass reads the same
 * values until a later report overwrites them.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.CommonModule.GosBaseActivity;
import com.Garveria.OceanWhisper.cloud.utils.HexStrUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Basic class
 */
public class GosControlModuleBaseActivity extends GosBaseActivity {
    // Log cat print TAG
    private String TAG = GosControlModuleBaseActivity.class.getSimpleName();

    // variable
    /**
     * A data declaration operation, if you need to use the data in the template, you must first declare
     */

	// PASSWORD
	protected static final String KEY_PASSWORD = "Password";
	/**
	 * Filled only by getDataFromReceiveDataMap, which stores the array object taken from the map
	 * without copying it; the field stays null until a report carrying the Password key has been
	 * parsed.
	 */
	protected static byte[]data_Password ;
	/**
	 * Fixed password
	 */

	// SERIAL_NUMBER
	protected static final String KEY_SERIAL_NUMBER = "Serial_Number";
	/**
	 * Both parse methods store this key, so the field holds the array from whichever report was
	 * parsed last, regardless of protocol.
	 */
	protected static byte[]data_Serial_Number ;
	/**
	 * SN
	 */

	// VERSION_FIRMWARE
	protected static final String KEY_VERSION_FIRMWARE = "Version_Firmware";
	/**
	 * Set by both parsers through Integer.parseInt on the value's string form, so an Integer 12 or
	 * a String "12" gives 12, while a Double 12.0, whose string is "12.0", throws
	 * NumberFormatException and abandons the rest of that report.
	 */
	protected static int data_Version_Firmware ;
	/**
	 * Firmware version
	 */

	// UPGRADE_LICENSE
	protected static final String KEY_UPGRADE_LICENSE = "Upgrade_License";
	/**
	 * Only getNewDataFromReceiveDataMap reads this key, and it unboxes the value with a boolean
	 * cast, so the map must carry a Boolean; an Integer 0 or 1 would throw ClassCastException.
	 */
	protected static boolean data_Upgrade_License ;
	/**
	 * Update license
	0 No update
	1 update
	 */

	// REBOOT
	protected static final String KEY_REBOOT = "Reboot";
	/**
	 * Same rule as data_Upgrade_License: filled only by the newer parser, and only from a Boolean
	 * map value.
	 */
	protected static boolean data_Reboot ;
	/**
	 * reboot
	0 No update
	1 Reboot
	 */

	// FACTORY_SETTINGS
	protected static final String KEY_FACTORY_SETTINGS = "Factory_Settings";
	/**
	 * Filled only by getNewDataFromReceiveDataMap; neither parser clears fields, so when a report
	 * lacks this key the previous value, or false before any report, remains.
	 */
	protected static boolean data_Factory_Settings ;
	/**
	 * Factory Reset
	0 No update
	1 Restore the factory settings
	 */

	// TEMPERATURE
	protected static final String KEY_TEMPERATURE = "Temperature";
	/**
	 * Only the older parser fills this field. It accepts an Integer, widened to double (25 becomes
	 * 25.0), or a Double (25.5 stays 25.5); a Long or Float value fails the double cast with
	 * ClassCastException.
	 */
	protected static double data_Temperature ;
	/**
	 * Tan issued to temperature
	 */

	// TIME
	protected static final String KEY_TIME = "Time";
	/**
	 * Both parsers store this array, so the field holds the Time from whichever protocol's report
	 * was parsed last.
	 */
	protected static byte[]data_Time ;
	/**
	 * Time
	 */

	// CHANGE_WATER
	protected static final String KEY_CHANGE_WATER = "Change_Water";
	/**
	 * Filled only by the newer parser, as a whole number taken from the value's string form.
	 */
	protected static int data_Change_Water ;
	/**
	 * LCD FIlter service life drainage
	 */
    protected static final int CHANGE_WATER_ADDITION = 0;
	/**
	 * The three constants of this datapoint are neutral (0, 0 and 1), and no method in this class
	 * reads them, so data_Change_Water holds the number exactly as parsed.
	 */
	protected static final int CHANGE_WATER_OFFSET = 0;
	protected static final int CHANGE_WATER_RATIO = 1;

	// UNIT_TEMPERATURE
	protected static final String KEY_UNIT_TEMPERATURE = "Unit_Temperature";
	/**
	 * Filled only by the older parser with a boolean cast, so the reported unit must arrive as a
	 * Boolean rather than as a number 0 or 1.
	 */
	protected static boolean data_Unit_Temperature ;
	/**
	 * Temperature unit
	0 Celsius
	1 Fahrenheit
	 */

	// FILTER_MATERIAL
	protected static final String KEY_FILTER_MATERIAL = "Filter_Material";
	/**
	 * Filled only by getNewDataFromReceiveDataMap; the older parser has no branch for this key and
	 * leaves the field untouched.
	 */
	protected static int data_Filter_Material ;
	/**
	 * Ancillary materials life
	 */
    protected static final int FILTER_MATERIAL_ADDITION = 0;
	protected static final int FILTER_MATERIAL_OFFSET = 0;
	protected static final int FILTER_MATERIAL_RATIO = 1;

	// FILTER_COTTON
	protected static final String KEY_FILTER_COTTON = "Filter_Cotton";
	/**
	 * Parsed from the value's string form by the newer parser, so an Integer 80 and a String "80"
	 * both store 80.
	 */
	protected static int data_Filter_Cotton ;
	/**
	 * Cotton filter life
	 */
    protected static final int FILTER_COTTON_ADDITION = 0;
	protected static final int FILTER_COTTON_OFFSET = 0;
	protected static final int FILTER_COTTON_RATIO = 1;

	// ACTIVATED_CARBON
	protected static final String KEY_ACTIVATED_CARBON = "Activated_Carbon";
	/**
	 * Filled only by the newer parser; reset requests for the same consumable are kept separately
	 * in data_Reset_Activated_Carbon.
	 */
	protected static int data_Activated_Carbon ;
	/**
	 * Activated carbon life
	 */
    protected static final int ACTIVATED_CARBON_ADDITION = 0;
	protected static final int ACTIVATED_CARBON_OFFSET = 0;
	protected static final int ACTIVATED_CARBON_RATIO = 1;

	// NUTRIENT_SOLUTION
	protected static final String KEY_NUTRIENT_SOLUTION = "Nutrient_Solution";
	/**
	 * Set only by getNewDataFromReceiveDataMap; the older parser reads Nutrient instead, a
	 * different key with its own field.
	 */
	protected static int data_Nutrient_Solution ;
	/**
	 * Liquid life nutrients used for aquaculture
	 */
    protected static final int NUTRIENT_SOLUTION_ADDITION = 0;
	protected static final int NUTRIENT_SOLUTION_OFFSET = 0;
	protected static final int NUTRIENT_SOLUTION_RATIO = 1;

	// LEVEL_PUMP
	protected static final String KEY_LEVEL_PUMP = "Level_Pump";
	/**
	 * Filled only by the newer parser, as an int.
	 */
	protected static int data_Level_Pump ;
	/**
	 * Gear pumps
	 */
    protected static final int LEVEL_PUMP_ADDITION = 0;
	/**
	 * OFFSET is 1 here, unlike most neighbouring datapoints, but the parsers store the received
	 * value without applying it, so a reported 3 is stored as 3.
	 */
	protected static final int LEVEL_PUMP_OFFSET = 1;
	protected static final int LEVEL_PUMP_RATIO = 1;

	// LEVEL_SKIMMER
	protected static final String KEY_LEVEL_SKIMMER = "Level_Skimmer";
	protected static int data_Level_Skimmer ;
	/**
	 * Protein Skimmer gears
	 */
    protected static final int LEVEL_SKIMMER_ADDITION = 0;
	/**
	 * Same OFFSET of 1 as the pump gear, and likewise not applied when the value is parsed.
	 */
	protected static final int LEVEL_SKIMMER_OFFSET = 1;
	protected static final int LEVEL_SKIMMER_RATIO = 1;

	// LEVEL_LAMP
	protected static final String KEY_LEVEL_LAMP = "Level_Lamp";
	/**
	 * Both parsers fill this gear field, while Level_Pump and Level_Skimmer are read only by the
	 * newer parser and Level_Feed only by the older one.
	 */
	protected static int data_Level_Lamp ;
	/**
	 * Lamp gears
	 */
    protected static final int LEVEL_LAMP_ADDITION = 0;
	protected static final int LEVEL_LAMP_OFFSET = 0;
	protected static final int LEVEL_LAMP_RATIO = 1;

	// APPLY_TEMP_LAMP
	protected static final String KEY_APPLY_TEMP_LAMP = "Apply_Temp_Lamp";
	/**
	 * Both parsers store this value through Integer.parseInt.
	 */
	protected static int data_Apply_Temp_Lamp ;
	/**
	 * Lamp temperature
	 */
    protected static final int APPLY_TEMP_LAMP_ADDITION = 0;
	protected static final int APPLY_TEMP_LAMP_OFFSET = 0;
	protected static final int APPLY_TEMP_LAMP_RATIO = 1;

	// STATE_LAMP
	protected static final String KEY_STATE_LAMP = "State_Lamp";
	/**
	 * Both parsers set this field; each key is checked by an independent if, so its position in
	 * either chain of checks has no effect on the result.
	 */
	protected static int data_State_Lamp ;
	/**
	 * Lamp state
	 */
    protected static final int STATE_LAMP_ADDITION = 0;
	protected static final int STATE_LAMP_OFFSET = 0;
	protected static final int STATE_LAMP_RATIO = 1;

	// TIME_FADE
	protected static final String KEY_TIME_FADE = "Time_Fade";
	/**
	 * Filled only by the newer parser.
	 */
	protected static int data_Time_Fade ;
	/**
	 * Time gradient
	 */
    protected static final int TIME_FADE_ADDITION = 0;
	protected static final int TIME_FADE_OFFSET = 0;
	protected static final int TIME_FADE_RATIO = 1;

	// LIMIT_FEED
	protected static final String KEY_LIMIT_FEED = "Limit_Feed";
	/**
	 * Filled only by the older parser, through Integer.parseInt.
	 */
	protected static int data_Limit_Feed ;
	/**
	 * Fixed feeding feeder upper limit
	 */
    protected static final int LIMIT_FEED_ADDITION = 0;
	protected static final int LIMIT_FEED_OFFSET = 0;
	protected static final int LIMIT_FEED_RATIO = 1;

	// LEVEL_FEED
	protected static final String KEY_LEVEL_FEED = "Level_Feed";
	/**
	 * Filled only by getDataFromReceiveDataMap.
	 */
	protected static int data_Level_Feed ;
	/**
	 * Feeding feeder gears
	 */
    protected static final int LEVEL_FEED_ADDITION = 0;
	protected static final int LEVEL_FEED_OFFSET = 0;
	protected static final int LEVEL_FEED_RATIO = 1;

	// APPLY_FEED
	protected static final String KEY_APPLY_FEED = "Apply_Feed";
	/**
	 * Filled only by the older parser.
	 */
	protected static int data_Apply_Feed ;
	/**
	 * Treatment methods for feed
	 */
    protected static final int APPLY_FEED_ADDITION = 0;
	protected static final int APPLY_FEED_OFFSET = 0;
	protected static final int APPLY_FEED_RATIO = 1;

	// ALREADY_FEED
	protected static final String KEY_ALREADY_FEED = "Already_Feed";
	/**
	 * Filled only by the older parser; unlike most int datapoints it has no ADDITION, OFFSET or
	 * RATIO constants.
	 */
	protected static int data_Already_Feed ;
	/**
	 * Feeding feeder parts have consumed
	 */

	// AUTO_FEED
	protected static final String KEY_AUTO_FEED = "Auto_Feed";
	/**
	 * Filled only by the older parser, as the byte array object from the map.
	 */
	protected static byte[]data_Auto_Feed ;
	/**
	 * Feeding feeder schedule
	 */

	// STATE_WATER_EXCHANGE
	protected static final String KEY_STATE_WATER_EXCHANGE = "State_Water_Exchange";
	/**
	 * Filled only by the older parser; the number is stored without any range check, so a value
	 * outside the listed states is kept as is.
	 */
	protected static int data_State_Water_Exchange ;
	/**
	 * Current status exchange
	0 No execution
	1 Automatic exchange
	2 Time for the replacement of
	 */

	// MODE
	protected static final String KEY_MODE = "Mode";
	/**
	 * Filled only by getNewDataFromReceiveDataMap.
	 */
	protected static int data_Mode ;
	/**
	 * Current mode
	 */
    protected static final int MODE_ADDITION = 0;
	protected static final int MODE_OFFSET = 0;
	protected static final int MODE_RATIO = 1;

	// TIME_ON_MODE
	protected static final String KEY_TIME_ON_MODE = "Time_On_Mode";
	/**
	 * Filled only by the newer parser, like data_Time_Off_Mode.
	 */
	protected static byte[]data_Time_On_Mode ;
	/**
	 * Mode open time
	 */

	// TIME_OFF_MODE
	protected static final String KEY_TIME_OFF_MODE = "Time_Off_Mode";
	protected static byte[]data_Time_Off_Mode ;
	/**
	 * Mode off time
	 */

	// SWITCH_PUMP
	protected static final String KEY_SWITCH_PUMP = "Switch_Pump";
	/**
	 * This and the next switch fields up to data_Open_On_Lamp are booleans that only the newer
	 * parser fills, except the night lamp, which both parsers set.
	 */
	protected static boolean data_Switch_Pump ;
	/**
	 * Pump switch settings
	 */

	// SWITCH_SKIMMER
	protected static final String KEY_SWITCH_SKIMMER = "Switch_Skimmer";
	protected static boolean data_Switch_Skimmer ;
	/**
	 * Skimmer switch settings
	 */

	// SWITCH_QUIET_MODE
	protected static final String KEY_SWITCH_QUIET_MODE = "Switch_Quiet_Mode";
	protected static boolean data_Switch_Quiet_Mode ;
	/**
	 * Silent mode switch settings
	 */

	// SWITCH_NIGHT_LAMP
	protected static final String KEY_SWITCH_NIGHT_LAMP = "Switch_NIght_Lamp";
	protected static boolean data_Switch_NIght_Lamp ;
	/**
	 * Night Light switch settings
	 */

	// SWITCH_FADE
	protected static final String KEY_SWITCH_FADE = "Switch_Fade";
	protected static boolean data_Switch_Fade ;
	/**
	 * Gradient switch settings
	 */

	// OPEN_ON_LAMP
	protected static final String KEY_OPEN_ON_LAMP = "Open_On_Lamp";
	protected static boolean data_Open_On_Lamp ;
	/**
	 * Lamp scenarios open switch settings
	 */

	// AUTO_LAMP
	protected static final String KEY_AUTO_LAMP = "Auto_Lamp";
	/**
	 * Filled only by the newer parser, as the byte array object from the map.
	 */
	protected static byte[]data_Auto_Lamp ;
	/**
	 * Lamp scenarios turn on/off the timetable settings
	 */

	// TIME_ON_LAMP
	protected static final String KEY_TIME_ON_LAMP = "Time_On_Lamp";
	/**
	 * Both parsers store this array, as they do for data_Time_Off_Lamp.
	 */
	protected static byte[]data_Time_On_Lamp ;
	/**
	 * Time lamp open
	 */

	// TIME_OFF_LAMP
	protected static final String KEY_TIME_OFF_LAMP = "Time_Off_Lamp";
	protected static byte[]data_Time_Off_Lamp ;
	/**
	 * Time lamp off
	 */

	// SWITCH_HEATER
	protected static final String KEY_SWITCH_HEATER = "Switch_heater";
	/**
	 * The key is spelled with a lower-case h, and equals is case-sensitive, so only
	 * "Switch_heater" updates this field; only the newer parser reads it.
	 */
	protected static boolean data_Switch_heater ;
	/**
	 * Warm switch settings
	 */

	// CURRENT_HEATER
	protected static final String KEY_CURRENT_HEATER = "Current_heater";
	/**
	 * This and the next two power fields are byte arrays filled only by the newer parser; the
	 * arrays are stored as received, with no decoding here.
	 */
	protected static byte[]data_Current_heater ;
	/**
	 * Current power heater
	 */

	// CURRENT_PUMP
	protected static final String KEY_CURRENT_PUMP = "Current_Pump";
	protected static byte[]data_Current_Pump ;
	/**
	 * Current power pump
	 */

	// CURRENT_THERMOSTA
	protected static final String KEY_CURRENT_THERMOSTA = "Current_Thermosta";
	protected static byte[]data_Current_Thermosta ;
	/**
	 * Current power appliances
	 */

	// PUSH_THERMOSTA
	protected static final String KEY_PUSH_THERMOSTA = "Push_Thermosta";
	/**
	 * Filled only by getNewDataFromReceiveDataMap.
	 */
	protected static boolean data_Push_Thermosta ;
	/**
	 * Appliances Push Switch Setup
	 */

	// PUSH1_ERROR_TEMPERATURE
	protected static final String KEY_PUSH1_ERROR_TEMPERATURE = "Push1_Error_Temperature";
	/**
	 * The five Push1 fields are booleans read only by the newer parser, from the data section and
	 * never from alerts.
	 */
	protected static boolean data_Push1_Error_Temperature ;
	/**
	 * Temperature sensor failure to push settings ( corresponding to the light leds ) 
	 */

	// PUSH1_ERROR_THERMOSTA
	protected static final String KEY_PUSH1_ERROR_THERMOSTA = "Push1_Error_Thermosta";
	protected static boolean data_Push1_Error_Thermosta ;
	/**
	 * Appliance fault is not ready to push alarm lights (leds)
	 */

	// PUSH1_ERROR_PUMP
	protected static final String KEY_PUSH1_ERROR_PUMP = "Push1_Error_Pump";
	protected static boolean data_Push1_Error_Pump ;
	/**
	 * Pump failure to push alarm light (LEDs)
	 */

	// PUSH1_HIGH_TEMPERATURE
	protected static final String KEY_PUSH1_HIGH_TEMPERATURE = "Push1_High_Temperature";
	protected static boolean data_Push1_High_Temperature ;
	/**
	 * Open high temperature alert push (leds)
	 */

	// PUSH1_LOW_TEMPERATURE
	protected static final String KEY_PUSH1_LOW_TEMPERATURE = "Push1_Low_Temperature";
	protected static boolean data_Push1_Low_Temperature ;
	/**
	 * Push open low temperature alert (LEDs)
	 */

	// SWITCH_APP_TEMPERATURE
	protected static final String KEY_SWITCH_APP_TEMPERATURE = "Switch_App_Temperature";
	/**
	 * The four Switch_App fields are filled only by the newer parser, from Boolean map values.
	 */
	protected static boolean data_Switch_App_Temperature ;
	/**
	 * Temperature sensor failure APP push switch (applied to the lamp leds)
	 */

	// SWITCH_APP_THERMOSTA
	protected static final String KEY_SWITCH_APP_THERMOSTA = "Switch_App_Thermosta";
	protected static boolean data_Switch_App_Thermosta ;
	/**
	 * Appliance structures push switch fails
	 */

	// SWITCH_APP_PUMP
	protected static final String KEY_SWITCH_APP_PUMP = "Switch_App_Pump";
	protected static boolean data_Switch_App_Pump ;
	/**
	 * Pump failure APP push switch
	 */

	// SWITCH_APP_ERROR_TEMPERATURE
	protected static final String KEY_SWITCH_APP_ERROR_TEMPERATURE = "Switch_App_Error_Temperature";
	protected static boolean data_Switch_App_Error_Temperature ;
	/**
	 * High temperature alert APP push switch
	 */

	// SWITCH_LED_TEMPERATURE
	protected static final String KEY_SWITCH_LED_TEMPERATURE = "Switch_led_Temperature";
	/**
	 * The key keeps a lower-case led, matched exactly by equals; only the newer parser reads it.
	 */
	protected static boolean data_Switch_led_Temperature ;
	/**
	 * Low temperature alert APP push switch
	 */

	// PUSH_ERROR_PUMP
	protected static final String KEY_PUSH_ERROR_PUMP = "Push_Error_Pump";
	/**
	 * Filled only by the newer parser, from the data section.
	 */
	protected static boolean data_Push_Error_Pump ;
	/**
	 * Pump fault tolerance open APP push switch
	 */

	// PUSH_ERROR_THERMOSTA
	protected static final String KEY_PUSH_ERROR_THERMOSTA = "Push_Error_Thermosta";
	protected static boolean data_Push_Error_Thermosta ;
	/**
	 * Appliance faults pressure open APP push switch
	 */

	// PUSH_ERROR_TEMPERATURE
	protected static final String KEY_PUSH_ERROR_TEMPERATURE = "Push_Error_Temperature";
	/**
	 * The newer parser sets this from the data section and again from the alerts section; the
	 * alerts loop runs later, so its value wins when both carry the key. The older parser does not
	 * read it.
	 */
	protected static boolean data_Push_Error_Temperature ;
	/**
	 * Temperature sensor failure open APP push switch
	 */

	// PUSH_HIGH_TEMPERATURE
	protected static final String KEY_PUSH_HIGH_TEMPERATURE = "Push_High_Temperature";
	/**
	 * Set from data by both parsers and from alerts by both; because alerts are processed after
	 * data in the same call, a report with this key in both sections ends with the alerts value.
	 */
	protected static boolean data_Push_High_Temperature ;
	/**
	 * Open high temperature alert APP push switch
	 */

	// PUSH_LOW_TEMPERATURE
	protected static final String KEY_PUSH_LOW_TEMPERATURE = "Push_Low_Temperature";
	/**
	 * Same two-section rule as data_Push_High_Temperature: the alerts value overrides the data
	 * value within one report.
	 */
	protected static boolean data_Push_Low_Temperature ;
	/**
	 * Low temperature alert switch open APP push
	 */

	// PUSH_ALERT_BUCKET
	protected static final String KEY_PUSH_ALERT_BUCKET = "Push_Alert_Bucket";
	/**
	 * The older parser reads this key from both data and alerts; the newer parser reads it only
	 * from alerts.
	 */
	protected static boolean data_Push_Alert_Bucket ;
	/**
	 * Bucket alarm APP push switches
	 */

	// PUSH_ALERT_SKIMMER
	protected static final String KEY_PUSH_ALERT_SKIMMER = "Push_Alert_Skimmer";
	protected static boolean data_Push_Alert_Skimmer ;
	/**
	 * Protein Skimmer alerting the APP push switch
	 */

	// PUSH_ALERT_NUTRITION
	protected static final String KEY_PUSH_ALERT_NUTRITION = "Push_Alert_Nutrition";
	protected static boolean data_Push_Alert_Nutrition ;
	/**
	 * Nutrient alert APP push switches
	 */

	// PUSH_ALERT_WATER_EXCHANGE
	protected static final String KEY_PUSH_ALERT_WATER_EXCHANGE = "Push_Alert_Water_Exchange";
	protected static boolean data_Push_Alert_Water_Exchange ;
	/**
	 * Change alert water APP push switches
	 */

	// PUSH_ALERT_FEED
	protected static final String KEY_PUSH_ALERT_FEED = "Push_Alert_Feed";
	protected static boolean data_Push_Alert_Feed ;
	/**
	 * Feeding feeder alarm APP push switches
	 */

	// SWITCH_PUSH_TEMPERATURE
	protected static final String KEY_SWITCH_PUSH_TEMPERATURE = "Switch_Push_Temperature";
	/**
	 * This and the next five Switch_Push fields are filled only by the older parser.
	 */
	protected static boolean data_Switch_Push_Temperature ;
	/**
	 * Temperature push switch
	 */

	// SWITCH_PUSH_BUCKET
	protected static final String KEY_SWITCH_PUSH_BUCKET = "Switch_Push_Bucket";
	protected static boolean data_Switch_Push_Bucket ;
	/**
	 * Bucket push switch
	 */

	// SWITCH_PUSH_SKIMMER
	protected static final String KEY_SWITCH_PUSH_SKIMMER = "Switch_Push_Skimmer";
	protected static boolean data_Switch_Push_Skimmer ;
	/**
	 * Protein skimmer push switch
	 */

	// SWITCH_PUSH_NUTRIENT
	protected static final String KEY_SWITCH_PUSH_NUTRIENT = "Switch_Push_Nutrient";
	protected static boolean data_Switch_Push_Nutrient ;
	/**
	 * Nutrient push switch
	 */

	// SWITCH_PUSH_WATER_EXCHANGE
	protected static final String KEY_SWITCH_PUSH_WATER_EXCHANGE = "Switch_Push_Water_Exchange";
	protected static boolean data_Switch_Push_Water_Exchange ;
	/**
	 * Water exchange push switch
	 */

	// SWITCH_PUSH_FEED
	protected static final String KEY_SWITCH_PUSH_FEED = "Switch_Push_Feed";
	protected static boolean data_Switch_Push_Feed ;
	/**
	 * Feeding feeder push switch
	 */

	// SWITCH_BUZZER_TEMPERATURE
	protected static final String KEY_SWITCH_BUZZER_TEMPERATURE = "Switch_Buzzer_Temperature";
	/**
	 * Both parsers fill this buzzer switch, while the bucket, skimmer, nutrient and feed buzzers
	 * are read only by the older parser.
	 */
	protected static boolean data_Switch_Buzzer_Temperature ;
	/**
	 * Temperature sensor failure buzzer switch
	 */

	// SWITCH_BUZZER_NUTRIENT
	protected static final String KEY_SWITCH_BUZZER_NUTRIENT = "Switch_Buzzer_Nutrient";
	protected static boolean data_Switch_Buzzer_Nutrient ;
	/**
	 * Nutrients alarm buzzer switch
	 */

	// SWITCH_BUZZER_BUCKET
	protected static final String KEY_SWITCH_BUZZER_BUCKET = "Switch_Buzzer_Bucket";
	protected static boolean data_Switch_Buzzer_Bucket ;
	/**
	 * Buckets Alarm buzzer switch
	 */

	// SWITCH_BUZZER_SKIMMER
	protected static final String KEY_SWITCH_BUZZER_SKIMMER = "Switch_Buzzer_Skimmer";
	protected static boolean data_Switch_Buzzer_Skimmer ;
	/**
	 * Protein skimmer alarm buzzer switch
	 */

	// SWITCH_BUZZER_FEED
	protected static final String KEY_SWITCH_BUZZER_FEED = "Switch_Buzzer_Feed";
	protected static boolean data_Switch_Buzzer_Feed ;
	/**
	 * Feeding feeder alarm buzzer switch
	 */

	// SWITCH_BUZZER_BUTTON
	protected static final String KEY_SWITCH_BUZZER_BUTTON = "Switch_Buzzer_Button";
	/**
	 * Both parsers set this field, as they do for data_Switch_Child_Lock.
	 */
	protected static boolean data_Switch_Buzzer_Button ;
	/**
	 * Button fault tolerance open switch buzzer
	 */

	// SWITCH_CHILD_LOCK
	protected static final String KEY_SWITCH_CHILD_LOCK = "Switch_Child_Lock";
	protected static boolean data_Switch_Child_Lock ;
	/**
	 * Child lock switch settings
	 */

	// SWITCH_TEMPERATURE
	protected static final String KEY_SWITCH_TEMPERATURE = "Switch_Temperature";
	/**
	 * Filled only by the newer parser.
	 */
	protected static boolean data_Switch_Temperature ;
	/**
	 * Temperature open/close device settings
	 */

	// MODE_PRODUCT
	protected static final String KEY_MODE_PRODUCT = "Mode_Product";
	/**
	 * Filled only by the newer parser; the number is stored with no check against the listed
	 * preset modes.
	 */
	protected static int data_Mode_Product ;
	/**
	 * Preset mode
	1 normal mode
	2 discharges the sewage mode
	3 add fresh water mode 
	 */
    protected static final int MODE_PRODUCT_ADDITION = 0;
	protected static final int MODE_PRODUCT_OFFSET = 0;
	protected static final int MODE_PRODUCT_RATIO = 1;

	// TEMPERATURE2
	protected static final String KEY_TEMPERATURE2 = "Temperature2";
	/**
	 * The newer parser stores either an Integer widened to double or a Double, and does not apply
	 * TEMPERATURE2_RATIO, so a reported 50 is stored as 50.0.
	 */
	protected static double data_Temperature2 ;
	/**
	 * The second temperature sensor
	 */
    protected static final int TEMPERATURE2_ADDITION = 0;
	protected static final int TEMPERATURE2_OFFSET = 0;
	/**
	 * A double, unlike the int RATIO of the whole-number datapoints; no method in this class
	 * multiplies by it.
	 */
	protected static final double TEMPERATURE2_RATIO = 0.5;

	// TEMPERATURE1
	protected static final String KEY_TEMPERATURE1 = "Temperature1";
	/**
	 * Filled only by the newer parser, with the same Integer-or-Double handling as
	 * data_Temperature2.
	 */
	protected static double data_Temperature1 ;
	/**
	 * The first temperature sensor
	 */
    protected static final int TEMPERATURE1_ADDITION = 0;
	protected static final int TEMPERATURE1_OFFSET = 0;
	protected static final double TEMPERATURE1_RATIO = 0.5;

	// NUTRIENT
	protected static final String KEY_NUTRIENT = "Nutrient";
	/**
	 * Filled only by the older parser; the newer parser reads Nutrient_Solution instead.
	 */
	protected static int data_Nutrient ;
	/**
	 * Nutrient concentration
	 */
    protected static final int NUTRIENT_ADDITION = 0;
	protected static final int NUTRIENT_OFFSET = 0;
	protected static final int NUTRIENT_RATIO = 1;

	// CALIBRATION1
	protected static final String KEY_CALIBRATION1 = "Calibration1";
	/**
	 * Filled only by the newer parser; an Integer is widened to double, a Double is kept, and any
	 * other type throws ClassCastException.
	 */
	protected static double data_Calibration1 ;
	/**
	 * Temperature sensor coefficient one
	 */
    protected static final int CALIBRATION1_ADDITION = -10;
	protected static final int CALIBRATION1_OFFSET = 0;
	/**
	 * The calibration datapoints pair an ADDITION of -10 with a RATIO of 0.5, but neither parser
	 * applies them, so a reported 24 is stored as 24.0.
	 */
	protected static final double CALIBRATION1_RATIO = 0.5;

	// CALIBRATION2
	protected static final String KEY_CALIBRATION2 = "Calibration2";
	/**
	 * Same handling as data_Calibration1.
	 */
	protected static double data_Calibration2 ;
	/**
	 * Temperature sensor coefficient, the second
	 */
    protected static final int CALIBRATION2_ADDITION = -10;
	protected static final int CALIBRATION2_OFFSET = 0;
	protected static final double CALIBRATION2_RATIO = 0.5;

	// MODE_THERMOSTA
	protected static final String KEY_MODE_THERMOSTA = "Mode_Thermosta";
	/**
	 * Filled only by the newer parser, with no check against the listed modes.
	 */
	protected static int data_Mode_Thermosta ;
	/**
	 * Appliance open mode
	1 using a frequency modulation 
	2 Use the PWM duty cycle
	 */
    protected static final int MODE_THERMOSTA_ADDITION = 0;
	protected static final int MODE_THERMOSTA_OFFSET = 0;
	protected static final int MODE_THERMOSTA_RATIO = 1;

	// RESET_FILTER_MATERIAL
	protected static final String KEY_RESET_FILTER_MATERIAL = "Reset_Filter_Material";
	/**
	 * The five Reset fields are booleans filled only by the newer parser; they hold whatever the
	 * device last reported.
	 */
	protected static boolean data_Reset_Filter_Material ;
	/**
	 * Reset Auxiliary material life
	0 No operation
	1 Reset cycle 
	 */

	// RESET_FILTER_COTTON
	protected static final String KEY_RESET_FILTER_COTTON = "Reset_Filter_Cotton";
	protected static boolean data_Reset_Filter_Cotton ;
	/**
	 * Reset the filter life
	0 no operation
	1 reset cycle 
	 */

	// RESET_ACTIVATED_CARBON
	protected static final String KEY_RESET_ACTIVATED_CARBON = "Reset_Activated_Carbon";
	protected static boolean data_Reset_Activated_Carbon ;
	/**
	 * Reset Activated carbon life
	0 No operation
	1 Reset cycle 
	 */

	// RESET_CHANGE_WATER
	protected static final String KEY_RESET_CHANGE_WATER = "Reset_Change_Water";
	protected static boolean data_Reset_Change_Water ;
	/**
	 * Reset drainage LCD
	0 no
	1 reset cycle
	 */

	// RESET_NUTRIENT_SOLUTION
	protected static final String KEY_RESET_NUTRIENT_SOLUTION = "Reset_Nutrient_Solution";
	protected static boolean data_Reset_Nutrient_Solution ;
	/**
	 * Reset the solution life
	0 No operation
	1 Reset cycle 
	 */

	// BAK11
	protected static final String KEY_BAK11 = "Bak11";
	/**
	 * Keys Bak11 to Bak20 are read as booleans into these data_Bak fields by the older parser, but
	 * as ints into new_data_Bak11 to new_data_Bak20 by the newer one, so which field changes
	 * depends on the parser used.
	 */
	protected static boolean data_Bak11 ;
	/**
	 * Spare
	 */
    protected static final int BAK11_ADDITION = 0;
	protected static final int BAK11_OFFSET = 0;
	protected static final int BAK11_RATIO = 1;

	// BAK12
	protected static final String KEY_BAK12 = "Bak12";
	protected static boolean data_Bak12 ;
	/**
	 * Spare
	 */
    protected static final int BAK12_ADDITION = 0;
	protected static final int BAK12_OFFSET = 0;
	protected static final int BAK12_RATIO = 1;

	// BAK13
	protected static final String KEY_BAK13 = "Bak13";
	/**
	 * Both parsers also read Bak13 from the alerts section, always into this boolean, even the
	 * newer parser, whose data loop puts Bak13 into new_data_Bak13.
	 */
	protected static boolean data_Bak13 ;
	/**
	 * Spare
	 */
    protected static final int BAK13_ADDITION = 0;
	protected static final int BAK13_OFFSET = 0;
	protected static final int BAK13_RATIO = 1;

	// BAK14
	protected static final String KEY_BAK14 = "Bak14";
	protected static boolean data_Bak14 ;
	/**
	 * Spare
	 */
    protected static final int BAK14_ADDITION = 0;
	protected static final int BAK14_OFFSET = 0;
	protected static final int BAK14_RATIO = 1;

	// BAK15
	protected static final String KEY_BAK15 = "Bak15";
	protected static boolean data_Bak15 ;
	/**
	 * Spare
	 */
    protected static final int BAK15_ADDITION = 0;
	protected static final int BAK15_OFFSET = 0;
	protected static final int BAK15_RATIO = 1;

	// BAK16
	protected static final String KEY_BAK16 = "Bak16";
	protected static boolean data_Bak16 ;
	/**
	 * Spare
	 */
    protected static final int BAK16_ADDITION = 0;
	protected static final int BAK16_OFFSET = 0;
	protected static final int BAK16_RATIO = 1;

	// BAK17
	protected static final String KEY_BAK17 = "Bak17";
	protected static boolean data_Bak17 ;
	/**
	 * Spare
	 */
    protected static final int BAK17_ADDITION = 0;
	protected static final int BAK17_OFFSET = 0;
	protected static final int BAK17_RATIO = 1;

	// BAK18
	protected static final String KEY_BAK18 = "Bak18";
	protected static boolean data_Bak18 ;
	/**
	 * Spare
	 */
    protected static final int BAK18_ADDITION = 0;
	protected static final int BAK18_OFFSET = 0;
	protected static final int BAK18_RATIO = 1;

	// BAK19
	protected static final String KEY_BAK19 = "Bak19";
	protected static boolean data_Bak19 ;
	/**
	 * Spare
	 */
    protected static final int BAK19_ADDITION = 0;
	protected static final int BAK19_OFFSET = 0;
	protected static final int BAK19_RATIO = 1;

	// BAK20
	protected static final String KEY_BAK20 = "Bak20";
	protected static boolean data_Bak20 ;
	/**
	 * Spare
	 */
    protected static final int BAK20_ADDITION = 0;
	protected static final int BAK20_OFFSET = 0;
	protected static final int BAK20_RATIO = 1;

	// BAK21
	protected static final String KEY_BAK21 = "Bak21";
	/**
	 * Keys Bak21 to Bak26 are ints here, filled by the older parser, but byte arrays in
	 * new_data_Bak21 to new_data_Bak26, filled by the newer parser.
	 */
	protected static int data_Bak21 ;
	/**
	 * Spare
	 */
    protected static final int BAK21_ADDITION = 0;
	protected static final int BAK21_OFFSET = 0;
	protected static final int BAK21_RATIO = 1;

	// BAK22
	protected static final String KEY_BAK22 = "Bak22";
	protected static int data_Bak22 ;
	/**
	 * Spare
	 */
    protected static final int BAK22_ADDITION = 0;
	protected static final int BAK22_OFFSET = 0;
	protected static final int BAK22_RATIO = 1;

	// BAK23
	protected static final String KEY_BAK23 = "Bak23";
	protected static int data_Bak23 ;
	/**
	 * Spare
	 */
    protected static final int BAK23_ADDITION = 0;
	protected static final int BAK23_OFFSET = 0;
	protected static final int BAK23_RATIO = 1;

	// BAK24
	protected static final String KEY_BAK24 = "Bak24";
	protected static int data_Bak24 ;
	/**
	 * Spare
	 */
    protected static final int BAK24_ADDITION = 0;
	protected static final int BAK24_OFFSET = 0;
	protected static final int BAK24_RATIO = 1;

	// BAK25
	protected static final String KEY_BAK25 = "Bak25";
	protected static int data_Bak25 ;
	/**
	 * Spare
	 */
    protected static final int BAK25_ADDITION = 0;
	protected static final int BAK25_OFFSET = 0;
	protected static final int BAK25_RATIO = 1;

	// BAK26
	protected static final String KEY_BAK26 = "Bak26";
	protected static int data_Bak26 ;
	/**
	 * Spare
	 */
    protected static final int BAK26_ADDITION = 0;
	protected static final int BAK26_OFFSET = 0;
	protected static final int BAK26_RATIO = 1;

	// BAK27
	protected static final String KEY_BAK27 = "Bak27";
	/**
	 * Bak27 to Bak29 are read only by the older parser, as byte arrays.
	 */
	protected static byte[]data_Bak27 ;
	/**
	 * Spare
	 */

	// BAK28
	protected static final String KEY_BAK28 = "Bak28";
	protected static byte[]data_Bak28 ;
	/**
	 * Spare
	 */

	// BAK29
	protected static final String KEY_BAK29 = "Bak29";
	protected static byte[]data_Bak29 ;
	/**
	 * Spare
	 */

	// BAK1
	protected static final String KEY_BAK1 = "Bak1";
	/**
	 * Bak1 to Bak10 are read as booleans by both parsers into the same fields, so either
	 * protocol's report updates them.
	 */
	protected static boolean data_Bak1 ;
	/**
	 * Spare
	 */

	// BAK2
	protected static final String KEY_BAK2 = "Bak2";
	protected static boolean data_Bak2 ;
	/**
	 * Spare
	 */

	// BAK3
	protected static final String KEY_BAK3 = "Bak3";
	protected static boolean data_Bak3 ;
	/**
	 * Spare
	 */

	// BAK4
	protected static final String KEY_BAK4 = "Bak4";
	protected static boolean data_Bak4 ;
	/**
	 * Spare
	 */

	// BAK5
	protected static final String KEY_BAK5 = "Bak5";
	protected static boolean data_Bak5 ;
	/**
	 * Spare
	 */

	// BAK6
	protected static final String KEY_BAK6 = "Bak6";
	protected static boolean data_Bak6 ;
	/**
	 * Spare
	 */

	// BAK7
	protected static final String KEY_BAK7 = "Bak7";
	protected static boolean data_Bak7 ;
	/**
	 * Spare
	 */

	// BAK8
	protected static final String KEY_BAK8 = "Bak8";
	protected static boolean data_Bak8 ;
	/**
	 * Spare
	 */

	// BAK9
	protected static final String KEY_BAK9 = "Bak9";
	protected static boolean data_Bak9 ;
	/**
	 * Spare
	 */

	// BAK10
	protected static final String KEY_BAK10 = "Bak10";
	protected static boolean data_Bak10 ;
	/**
	 * Spare
	 */

	// Spare values as read by getNewDataFromReceiveDataMap
	protected static int new_data_Bak11 ;
	/**
	 * Each new_data field shares its key with a data_Bak field but is written only by
	 * getNewDataFromReceiveDataMap.
	 */
	protected static int new_data_Bak12 ;
	protected static int new_data_Bak13 ;
	protected static int new_data_Bak14 ;
	protected static int new_data_Bak15 ;
	protected static int new_data_Bak16 ;
	protected static int new_data_Bak17 ;
	protected static int new_data_Bak18 ;
	protected static int new_data_Bak19 ;
	protected static int new_data_Bak20 ;
	/**
	 * Arrays from the newer protocol, stored as the map's objects without copying.
	 */
	protected static byte[]new_data_Bak21 ;
	protected static byte[]new_data_Bak22 ;
	protected static byte[]new_data_Bak23 ;
	protected static byte[]new_data_Bak24 ;
	protected static byte[]new_data_Bak25 ;
	protected static byte[]new_data_Bak26 ;



    /**
     * Constant data
     */
    // MCU firmware version key value pairs
    protected static final String MCU_SOFTVER_KEY = "mcuSoftVersion";
    // MCU Hardware version Key value pairs
    protected static final String MCU_HARDVER_KEY = "mcuHardVersion";
    // Product Key Key value pairs
    protected static final String PRODUCT_KEY = "productKey";
    // WIFI firmware version Key value pairs
    protected static final String WIFI_SOFTVER_KEY = "wifiSoftVersion";
    // WIFI Hardware version Key value pairs
    protected static final String WIFI_HARDVER_KEY = "wifiHardVersion";
    // WIFI firmware Key uniquely identifies the value pairs
    protected static final String WIFI_FIRMWAREID_KEY = "wifiFirmwareId";
    // WIFI firmware complete Key ( and the serial number corresponding UI ) 
    protected static final String WIFI_FIRMWAREVER_KEY = "wifiFirmwareVer";

    // About Toast
    private Toast mToast;

    /**
     * Control module listeners; the callbacks are forwarded to the
     * overridable methods of this class
     */
    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        /** Unbundling device results receiving callback */
        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            // The anonymous listener holds the enclosing activity, so a subclass override of
            // didUnbindDevice receives every unbind result this listener gets.
            GosControlModuleBaseActivity.this.didUnbindDevice(result, did);
        }
    };

    /**
     * Public, unlike gizWifiSDKListener, and created once per activity instance; each callback
     * passes its arguments unchanged to the same-named protected method.
     */
    public GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        /** Subscribe equipment return results callback */
        @Override
        public void didSetSubscribe(GizWifiErrorCode result,
                                    GizWifiDevice device, boolean isSubscribed) {
            // Only forwards; any reaction to the subscription result belongs in a subclass
            // override.
            GosControlModuleBaseActivity.this.didSetSubscribe(result, device,
                    isSubscribed);
        }

        /** Device reports the status information callback */
        @Override
        public void didReceiveData(GizWifiErrorCode result,
                                   GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            // No parsing happens here; an override of didReceiveData can hand dataMap to either
            // parse method.
            GosControlModuleBaseActivity.this.didReceiveData(result, device,
                    dataMap, sn);
        }

        /** Obtain a list of firmware information callback */
        @Override
        public void didGetHardwareInfo(GizWifiErrorCode result,
                                       GizWifiDevice device,
                                       ConcurrentHashMap<String, String> hardwareInfo) {
            // Passes the hardware-information map through unchanged.
            GosControlModuleBaseActivity.this.didGetHardwareInfo(result, device,
                    hardwareInfo);
        }

        /** Set customer information callback */
        @Override
        public void didSetCustomInfo(GizWifiErrorCode result,
                                     GizWifiDevice device) {
            GosControlModuleBaseActivity.this.didSetCustomInfo(result, device);
        }

        /** Change device network status callback */
        @Override
        public void didUpdateNetStatus(GizWifiDevice device,
                                       GizWifiDeviceNetStatus netStatus) {
            // Forwards network status changes; the base hook ignores them.
            GosControlModuleBaseActivity.this.didUpdateNetStatus(device,
                    netStatus);
        }
    };

    /**
     * Stores the reported device data in the data fields
     */
    protected void getDataFromReceiveDataMap(
            ConcurrentHashMap<String, Object> dataMap) {
        // The data, alerts, faults and binary sections are optional and handled independently; a
        // missing section leaves the related fields as they were.
        if (dataMap.get("data") != null) {
            // Unchecked cast: a data section of any other map type throws ClassCastException
            // before any field is written.
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("data");
            // Each key is compared with every known datapoint name through independent ifs; a key
            // that matches nothing is skipped.
            for (String dataKey : map.keySet()) {
                if (dataKey.equals(KEY_STATE_LAMP)) {
                    // ConcurrentHashMap holds no null values, so the value found here is not null;
                    // parseInt then turns "2" into 2 but throws on "2.0".
                    data_State_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_APPLY_FEED)) {
                    data_Apply_Feed = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_TIME_ON_LAMP)) {
                    // The stored reference is the same array object the SDK put in the map.
                    data_Time_On_Lamp = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME_OFF_LAMP)) {
                    data_Time_Off_Lamp = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PASSWORD)) {
                    data_Password = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SERIAL_NUMBER)) {
                    data_Serial_Number = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_VERSION_FIRMWARE)) {
                    data_Version_Firmware = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK1)) {
                    // The boolean cast unboxes a Boolean; any other value type throws
                    // ClassCastException, which ends parsing of the remaining keys.
                    data_Bak1 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK2)) {
                    data_Bak2 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK3)) {
                    data_Bak3 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK4)) {
                    data_Bak4 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK5)) {
                    data_Bak5 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK6)) {
                    data_Bak6 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK7)) {
                    data_Bak7 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK8)) {
                    data_Bak8 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK9)) {
                    data_Bak9 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK10)) {
                    data_Bak10 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK11)) {
                    // Read as a boolean here, while the newer parser reads the same key as an int
                    // into new_data_Bak11.
                    data_Bak11 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK12)) {
                    data_Bak12 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK13)) {
                    data_Bak13 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK14)) {
                    data_Bak14 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK15)) {
                    data_Bak15 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK16)) {
                    data_Bak16 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK17)) {
                    data_Bak17 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK18)) {
                    data_Bak18 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK19)) {
                    data_Bak19 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK20)) {
                    data_Bak20 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK21)) {
                    // Read as an int here; the newer parser reads Bak21 as a byte array into
                    // new_data_Bak21.
                    data_Bak21 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK22)) {
                    data_Bak22 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK23)) {
                    data_Bak23 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK24)) {
                    data_Bak24 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK25)) {
                    data_Bak25 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK26)) {
                    data_Bak26 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK27)) {
                    // Stored as the map's array object.
                    data_Bak27 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK28)) {
                    data_Bak28 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK29)) {
                    data_Bak29 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_LEVEL_LAMP)) {
                    data_Level_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_APPLY_TEMP_LAMP)) {
                    data_Apply_Temp_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_TIME)) {
                    data_Time = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_AUTO_FEED)) {
                    data_Auto_Feed = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_LEVEL_FEED)) {
                    data_Level_Feed = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_LIMIT_FEED)) {
                    data_Limit_Feed = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_ALREADY_FEED)) {
                    data_Already_Feed = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_STATE_WATER_EXCHANGE)) {
                    data_State_Water_Exchange = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_TEMPERATURE)) {
                    // An Integer is converted through its string and widened, so 26 becomes 26.0;
                    // any other value must be a Double for the cast below.
                    if (map.get(dataKey) instanceof Integer) {
                        data_Temperature = Integer.parseInt(map.get(dataKey).toString());
                    } else {
                        data_Temperature = (double) map.get(dataKey);
                    }
                }
                if (dataKey.equals(KEY_NUTRIENT)) {
                    data_Nutrient = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_UNIT_TEMPERATURE)) {
                    // Requires a Boolean value, like the other switch fields.
                    data_Unit_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ALERT_WATER_EXCHANGE)) {
                    data_Push_Alert_Water_Exchange = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ALERT_FEED)) {
                    data_Push_Alert_Feed = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_NIGHT_LAMP)) {
                    // Both parsers store this key, matched with its NIght spelling.
                    data_Switch_NIght_Lamp = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ALERT_BUCKET)) {
                    data_Push_Alert_Bucket = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ALERT_SKIMMER)) {
                    data_Push_Alert_Skimmer = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ALERT_NUTRITION)) {
                    data_Push_Alert_Nutrition = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_CHILD_LOCK)) {
                    data_Switch_Child_Lock = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_TEMPERATURE)) {
                    data_Switch_Buzzer_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_BUCKET)) {
                    data_Switch_Buzzer_Bucket = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_SKIMMER)) {
                    data_Switch_Buzzer_Skimmer = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_NUTRIENT)) {
                    data_Switch_Buzzer_Nutrient = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_FEED)) {
                    data_Switch_Buzzer_Feed = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_BUTTON)) {
                    data_Switch_Buzzer_Button = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_TEMPERATURE)) {
                    data_Switch_Push_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_BUCKET)) {
                    data_Switch_Push_Bucket = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_SKIMMER)) {
                    data_Switch_Push_Skimmer = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_NUTRIENT)) {
                    data_Switch_Push_Nutrient = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_WATER_EXCHANGE)) {
                    data_Switch_Push_Water_Exchange = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUSH_FEED)) {
                    data_Switch_Push_Feed = (boolean) map.get(dataKey);
                }
                // Written again by the alerts loop below when the alerts section also carries this
                // key.
                if (dataKey.equals(KEY_PUSH_HIGH_TEMPERATURE)) {
                    data_Push_High_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_LOW_TEMPERATURE)) {
                    data_Push_Low_Temperature = (boolean) map.get(dataKey);
                }
            }

        }

        // Collects one line for each alert or fault whose value is true, each line a fixed label,
        // the key and "=true".
        StringBuilder sBuilder = new StringBuilder();
        // Alerts are processed after data, so values set here override the same keys set from the
        // data section.
        if (dataMap.get("alerts") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("alerts");
            for (String alertsKey : map.keySet()) {
                // Every alert key is logged through LogUtil.e, whether its value is true or false.
                LogUtil.e(TAG, "alertsKey====" + alertsKey);
                // Every alert value is unboxed as a boolean, so one non-Boolean alert throws and
                // stops the method before faults and binary are handled.
                if ((boolean) map.get(alertsKey)) {
                    sBuilder.append("报警:" + alertsKey + "=" + true + "\n");
                }

                // For a report with this key in both sections, the value from alerts is what
                // remains.
                if (alertsKey.equals(KEY_PUSH_HIGH_TEMPERATURE)) {
                    data_Push_High_Temperature = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_LOW_TEMPERATURE)) {
                    data_Push_Low_Temperature = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_BUCKET)) {
                    data_Push_Alert_Bucket = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_SKIMMER)) {
                    data_Push_Alert_Skimmer = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_NUTRITION)) {
                    data_Push_Alert_Nutrition = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_WATER_EXCHANGE)) {
                    data_Push_Alert_Water_Exchange = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_FEED)) {
                    data_Push_Alert_Feed = (boolean) map.get(alertsKey);
                }
                // Bak13 from alerts goes into the boolean data_Bak13, the same field the older
                // data loop uses.
                if (alertsKey.equals(KEY_BAK13)) {
                    data_Bak13 = (boolean) map.get(alertsKey);
                }

            }
        }

        // Faults only add lines to the builder; no field is updated from them.
        if (dataMap.get("faults") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("faults");
            for (String faultsKey : map.keySet()) {
                if ((boolean) map.get(faultsKey)) {
                    sBuilder.append("故障:" + faultsKey + "=" + true + "\n");
                }
            }
        }

        // The binary payload is only logged as hex with an empty tag; no field is derived from it.
        if (dataMap.get("binary") != null) {
            byte[] binary = (byte[]) dataMap.get("binary");
            Log.i("", "Binary data:" + HexStrUtils.bytesToHexString(binary));
            // Note : The contents of the binary data need according to the product protocol and other information transformation
        }
    }

    /**
     * Stores the reported device data of the newer protocol in the data fields
     */
    protected void getNewDataFromReceiveDataMap(
            ConcurrentHashMap<String, Object> dataMap) {
        // Same four-section layout as getDataFromReceiveDataMap, but with the newer protocol's
        // keys and several different target fields.
        if (dataMap.get("data") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("data");
            // Independent ifs again; a key present in the map but absent from this list is
            // skipped.
            for (String dataKey : map.keySet()) {
                // Boolean datapoints must arrive as Boolean objects, or the cast throws
                // ClassCastException.
                if (dataKey.equals(KEY_UPGRADE_LICENSE)) {
                    data_Upgrade_License = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_REBOOT)) {
                    data_Reboot = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_FACTORY_SETTINGS)) {
                    data_Factory_Settings = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_PUMP)) {
                    data_Switch_Pump = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_SKIMMER)) {
                    data_Switch_Skimmer = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_QUIET_MODE)) {
                    data_Switch_Quiet_Mode = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_NIGHT_LAMP)) {
                    data_Switch_NIght_Lamp = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_FADE)) {
                    data_Switch_Fade = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_OPEN_ON_LAMP)) {
                    data_Open_On_Lamp = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_THERMOSTA)) {
                    data_Push_Thermosta = (boolean) map.get(dataKey);
                }

                // The reset flags are stored as reported; nothing here clears them after reading.
                if (dataKey.equals(KEY_RESET_FILTER_MATERIAL)) {
                    data_Reset_Filter_Material = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_RESET_FILTER_COTTON)) {
                    data_Reset_Filter_Cotton = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_RESET_ACTIVATED_CARBON)) {
                    data_Reset_Activated_Carbon = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_RESET_CHANGE_WATER)) {
                    data_Reset_Change_Water = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_RESET_NUTRIENT_SOLUTION)) {
                    data_Reset_Nutrient_Solution = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_CHILD_LOCK)) {
                    data_Switch_Child_Lock = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_BUTTON)) {
                    data_Switch_Buzzer_Button = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_LOW_TEMPERATURE)) {
                    data_Push_Low_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_HIGH_TEMPERATURE)) {
                    data_Push_High_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ERROR_PUMP)) {
                    data_Push_Error_Pump = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ERROR_THERMOSTA)) {
                    data_Push_Error_Thermosta = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH_ERROR_TEMPERATURE)) {
                    data_Push_Error_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_LED_TEMPERATURE)) {
                    data_Switch_led_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_BUZZER_TEMPERATURE)) {
                    data_Switch_Buzzer_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_APP_TEMPERATURE)) {
                    data_Switch_App_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_APP_PUMP)) {
                    data_Switch_App_Pump = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_APP_THERMOSTA)) {
                    data_Switch_App_Thermosta = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_APP_ERROR_TEMPERATURE)) {
                    data_Switch_App_Error_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH1_LOW_TEMPERATURE)) {
                    data_Push1_Low_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH1_HIGH_TEMPERATURE)) {
                    data_Push1_High_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH1_ERROR_PUMP)) {
                    data_Push1_Error_Pump = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH1_ERROR_THERMOSTA)) {
                    data_Push1_Error_Thermosta = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_PUSH1_ERROR_TEMPERATURE)) {
                    data_Push1_Error_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_TEMPERATURE)) {
                    data_Switch_Temperature = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_SWITCH_HEATER)) {
                    data_Switch_heater = (boolean) map.get(dataKey);
                }

                // Bak1 to Bak10 go to the same boolean fields as in the older parser.
                if (dataKey.equals(KEY_BAK1)) {
                    data_Bak1 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK2)) {
                    data_Bak2 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK3)) {
                    data_Bak3 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK4)) {
                    data_Bak4 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK5)) {
                    data_Bak5 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK6)) {
                    data_Bak6 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK7)) {
                    data_Bak7 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK8)) {
                    data_Bak8 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK9)) {
                    data_Bak9 = (boolean) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK10)) {
                    data_Bak10 = (boolean) map.get(dataKey);
                }

                // The integer datapoints below are parsed from their string form, so "5" gives 5
                // and "5.0" throws NumberFormatException.
                if (dataKey.equals(KEY_VERSION_FIRMWARE)) {
                    data_Version_Firmware = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_MODE)) {
                    data_Mode = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_LEVEL_PUMP)) {
                    data_Level_Pump = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_LEVEL_SKIMMER)) {
                    data_Level_Skimmer = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_LEVEL_LAMP)) {
                    data_Level_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_APPLY_TEMP_LAMP)) {
                    data_Apply_Temp_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_STATE_LAMP)) {
                    data_State_Lamp = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_TIME_FADE)) {
                    data_Time_Fade = Integer.parseInt(map.get(dataKey).toString());
                }
                // An Integer calibration such as 20 is stored as 20.0; a Double is kept as is.
                if (dataKey.equals(KEY_CALIBRATION1)) {
                    if (map.get(dataKey) instanceof Integer) {
                        data_Calibration1 = Integer.parseInt(map.get(dataKey).toString());
                    } else {
                        data_Calibration1 = (double) map.get(dataKey);
                    }
                }
                if (dataKey.equals(KEY_CALIBRATION2)) {
                    if (map.get(dataKey) instanceof Integer) {
                        data_Calibration2 = Integer.parseInt(map.get(dataKey).toString());
                    } else {
                        data_Calibration2 = (double) map.get(dataKey);
                    }
                }
                if (dataKey.equals(KEY_MODE_THERMOSTA)) {
                    data_Mode_Thermosta = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_FILTER_MATERIAL)) {
                    data_Filter_Material = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_FILTER_COTTON)) {
                    data_Filter_Cotton = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_ACTIVATED_CARBON)) {
                    data_Activated_Carbon = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_CHANGE_WATER)) {
                    data_Change_Water = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_NUTRIENT_SOLUTION)) {
                    data_Nutrient_Solution = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_MODE_PRODUCT)) {
                    data_Mode_Product = Integer.parseInt(map.get(dataKey).toString());
                }
                // Bak11 to Bak20 go to the int new_data fields here, leaving the boolean
                // data_Bak11 to data_Bak20 unchanged.
                if (dataKey.equals(KEY_BAK11)) {
                    new_data_Bak11 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK12)) {
                    new_data_Bak12 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK13)) {
                    new_data_Bak13 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK14)) {
                    new_data_Bak14 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK15)) {
                    new_data_Bak15 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK16)) {
                    new_data_Bak16 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK17)) {
                    new_data_Bak17 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK18)) {
                    new_data_Bak18 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK19)) {
                    new_data_Bak19 = Integer.parseInt(map.get(dataKey).toString());
                }
                if (dataKey.equals(KEY_BAK20)) {
                    new_data_Bak20 = Integer.parseInt(map.get(dataKey).toString());
                }
                // An Integer 50 becomes 50.0, a Double 25.5 stays 25.5; TEMPERATURE1_RATIO is not
                // applied.
                if (dataKey.equals(KEY_TEMPERATURE1)) {
                    if (map.get(dataKey) instanceof Integer) {
                        data_Temperature1 = Integer.parseInt(map.get(dataKey).toString());
                    } else {
                        data_Temperature1 = (double) map.get(dataKey);
                    }
                }
                if (dataKey.equals(KEY_TEMPERATURE2)) {
                    if (map.get(dataKey) instanceof Integer) {
                        data_Temperature2 = Integer.parseInt(map.get(dataKey).toString());
                    } else {
                        data_Temperature2 = (double) map.get(dataKey);
                    }
                }
                // Both parsers write this field, so the most recently parsed report wins.
                if (dataKey.equals(KEY_SERIAL_NUMBER)) {
                    data_Serial_Number = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME)) {
                    data_Time = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME_ON_MODE)) {
                    data_Time_On_Mode = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME_OFF_MODE)) {
                    data_Time_Off_Mode = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME_ON_LAMP)) {
                    data_Time_On_Lamp = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_TIME_OFF_LAMP)) {
                    data_Time_Off_Lamp = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_AUTO_LAMP)) {
                    data_Auto_Lamp = (byte[]) map.get(dataKey);
                }

                // The power arrays are stored as received, without decoding.
                if (dataKey.equals(KEY_CURRENT_HEATER)) {
                    data_Current_heater = (byte[]) map.get(dataKey);
                }

                if (dataKey.equals(KEY_CURRENT_PUMP)) {
                    data_Current_Pump = (byte[]) map.get(dataKey);
                }

                if (dataKey.equals(KEY_CURRENT_THERMOSTA)) {
                    data_Current_Thermosta = (byte[]) map.get(dataKey);
                }
                // Bak21 to Bak26 go to byte-array fields here, whereas the older parser parses the
                // same keys as ints.
                if (dataKey.equals(KEY_BAK21)) {
                    new_data_Bak21 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK22)) {
                    new_data_Bak22 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK23)) {
                    new_data_Bak23 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK24)) {
                    new_data_Bak24 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK25)) {
                    new_data_Bak25 = (byte[]) map.get(dataKey);
                }
                if (dataKey.equals(KEY_BAK26)) {
                    new_data_Bak26 = (byte[]) map.get(dataKey);
                }

            }

        }

        StringBuilder sBuilder = new StringBuilder();

        if (dataMap.get("alerts") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("alerts");
            for (String alertsKey : map.keySet()) {
                sBuilder.append("报警:" + alertsKey + "=" + true + "\n");

                if ((boolean) map.get(alertsKey)) {
                    sBuilder.append("报警:" + alertsKey + "=" + true + "\n");
                }

                // Runs after the data loop, so an alert value overrides a data value for the same
                // key within one call.
                if (alertsKey.equals(KEY_PUSH_HIGH_TEMPERATURE)) {
                    data_Push_High_Temperature = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_LOW_TEMPERATURE)) {
                    data_Push_Low_Temperature = (boolean) map.get(alertsKey);
                }
                // Unlike the older parser, this method also reads Push_Error_Temperature from the
                // alerts section.
                if (alertsKey.equals(KEY_PUSH_ERROR_TEMPERATURE)) {
                    data_Push_Error_Temperature = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_BUCKET)) {
                    data_Push_Alert_Bucket = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_SKIMMER)) {
                    data_Push_Alert_Skimmer = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_NUTRITION)) {
                    data_Push_Alert_Nutrition = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_WATER_EXCHANGE)) {
                    data_Push_Alert_Water_Exchange = (boolean) map.get(alertsKey);
                }
                if (alertsKey.equals(KEY_PUSH_ALERT_FEED)) {
                    data_Push_Alert_Feed = (boolean) map.get(alertsKey);
                }
                // Stored into the boolean data_Bak13, not into new_data_Bak13.
                if (alertsKey.equals(KEY_BAK13)) {
                    data_Bak13 = (boolean) map.get(alertsKey);
                }
            }
        }

        // Faults only add text to the builder; no field changes.
        if (dataMap.get("faults") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap
                    .get("faults");
            for (String faultsKey : map.keySet()) {
                if ((boolean) map.get(faultsKey)) {
                    sBuilder.append("故障:" + faultsKey + "=" + true + "\n");
                }
            }
        }

        // The binary payload is only logged as hex; nothing is parsed from it.
        if (dataMap.get("binary") != null) {
            byte[] binary = (byte[]) dataMap.get("binary");
            Log.i("", "Binary data:" + HexStrUtils.bytesToHexString(binary));
            // Note : The contents of the binary data need according to the product protocol and other information transformation
        }
    }

    /** Unbundling device results receiving callback */
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {

    }

    /** Subscribe equipment return results callback */
    protected void didSetSubscribe(GizWifiErrorCode result,
                                   GizWifiDevice device, boolean isSubscribed) {

    }

    /** Obtain a list of firmware information callback */
    protected void didGetHardwareInfo(GizWifiErrorCode result,
                                      GizWifiDevice device,
                                      ConcurrentHashMap<String, String> hardwareInfo) {

    }

    /** Set customer information callback */
    protected void didSetCustomInfo(GizWifiErrorCode result,
                                    GizWifiDevice device) {

    }

    /** Device reports the status information callback */
    protected void didReceiveData(GizWifiErrorCode result,
                                  GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {

    }

    /** Change device network status callback */
    protected void didUpdateNetStatus(GizWifiDevice device,
                                      GizWifiDeviceNetStatus netStatus) {

    }

    /**
     * Handles the toolbar's up button for every subclass that does not override this method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes the screen when the home or up item is pressed.
                finish();
                break;

            default:
                break;
        }
        // Still called after finish, so the superclass sees every item and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    // Custom Toast
    public void myToast(String string) {
        // A single Toast is reused per activity, so quick successive calls replace the shown text
        // instead of queueing several toasts.
        if (mToast != null) {
            mToast.setText(string);
        } else {
            // Created once, with the application context rather than the activity, and shown for
            // the long duration.
            mToast = Toast.makeText(getApplicationContext(), string,
                    Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    // hide the keyboard
    protected void hideKeyBoard() {
        // The window token of the decor view is used, so the keyboard is hidden whichever view
        // holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService can return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * The value parameter is the number to format. A Double scale becomes the DecimalFormat pattern
     * through its toString. That pattern formats with the default locale's symbols, so the decimal
     * separator can be a comma.
     */
    protected String formatValue(double value, Object scale) {
        String s;
        // Only a Double scale selects the pattern branch; an Integer, null or any other object
        // falls to rounding.
        if (scale instanceof Double) {
            // A floating-point scale is used as the decimal format pattern
            DecimalFormat df = new DecimalFormat(scale.toString());
            // With a scale of 0.0, the pattern "0.0" formats 23.46 as "23.5".
            s = df.format(value);
        } else {
            // Otherwise round to the nearest whole number
            s = "" + Math.round(value);
        }
        // In the rounding branch Math.round rounds half up, so 23.5 gives "24" and -2.5 gives
        // "-2".
        return s;
    }

    /** Writes one datapoint to the device; the device answers with the same sn. */
    protected void sendCommand(GizWifiDevice device, String key, int sn, Object value) {
        // The single value is wrapped into a one-element varargs array, so a byte array value is
        // sent as one datapoint, not spread out.
        sendCommand(device, new String[]{key}, sn, value);
    }

    /** Writes several datapoints in one command, the values in the order of the keys. */
    protected void sendCommand(GizWifiDevice device, String[] keys, int sn, Object... values) {
        // ConcurrentHashMap rejects null keys and values, so a null key or value throws
        // NullPointerException before anything is written.
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
        // Keys and values are paired by index; fewer values than keys throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated key keeps the
        // later value.
        for (int i = 0; i < keys.length; i++) {
            command.put(keys[i], values[i]);
        }
        // The whole map goes to the device in one write, tagged with sn.
        device.write(command, sn);
    }
}
