/*
 * Holds the rule's parameter values and run settings, bound by Spring from configuration
 * properties under the prefix, and lets incoming data-point readings overwrite parameters at run
 * time. updateContextData asks the mapper which parameter a data point feeds, finds the declared
 * field with that exact name by reflection, and stores the text converted by getValue to the
 * field's type. getParameterValue reads a field back the same way. The mapper must be injected or
 * set before updates or getDataPoints are called.
 */
package com.belroren.iot.codegeneration;

import com.belroren.iot.codegeneration.mapper.DataPointKPIMapper;
import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.RuleDataPointInfo;

import java.lang.reflect.Field;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * This class holds all the variable used inside the rule/code, all the required data should be set before rule can be processed.
 *
 */
@Configuration
@ConfigurationProperties(prefix = "fun-5254006e0d6e1ee9acd56ad904c619ea")
public class ContextData implements IRuleConfigurationData {

	@Autowired
	private DataPointKPIMapper mapper;

	/**
	 * Defaults stay in effect until configuration binding, a setter or updateContextData replaces
	 * them; exitInterval starts as null.
	 */
	private double par_ZZ_TEMPERATURE = 0.0;
	private double par_ZZ_HUMIDITY = 0.0;
	private String par_ZZ_VIBRATION = "";
	private String assetId;
	private String sensorReadMethod = "LATEST";
	private String triggeredBasedOn = "SCHEDULE";
	private int scheduleInterval = 10000;
	private String exitInterval;

	/**
	 * For example, data point "temperature" with value "21.5" maps through the mapper to
	 * par_ZZ_TEMPERATURE, a double, so that field becomes 21.5. A data point the mapper doesn't
	 * know yields a name that matches no field, so nothing changes and no error is raised.
	 */
	public void updateContextData(String datapoint, String value) throws IllegalArgumentException, IllegalAccessException {
		String parameterName = mapper.getParameter(datapoint);
		for (Field field : ContextData.class.getDeclaredFields()) {
			if (field.getName().equals(parameterName)) {
				// Conversion errors from getValue propagate out of the loop and leave the field
				// unchanged.
				field.set(this, getValue(value, field.getName(), field.getType()));
			}
		}
	}

	/**
	 * Applies the value to the rule parameter mapped to the data point, as updateContextData does;
	 * the data point's device is not needed for that.
	 */
	public void updateDeviceDPKPIData(String dataPoint, String device, String value) throws IllegalArgumentException, IllegalAccessException {
		updateContextData(dataPoint, value);
	}

	/**
	 * Returns the current value of the rule parameter of that name, as text.
	 */
	public String getParameterValue(String parameter) throws IllegalArgumentException, IllegalAccessException {
		for (Field field : ContextData.class.getDeclaredFields()) {
			if (field.getName().equals(parameter)) {
				// Values are boxed and turned to text, so an unset String such as assetId comes
				// back as the text "null", not a null reference.
				return String.valueOf(field.get(this));
			}
		}
		// Names are matched exactly and case-sensitively; a name with no matching field ends here
		// instead of returning null.
		throw new IllegalArgumentException("Unknown parameter: " + parameter);
	}
	
    /**
     * Only String and the primitives long, double, boolean, int and float are supported; any other
     * field type is rejected. Numeric text that doesn't parse throws NumberFormatException, a
     * subclass of IllegalArgumentException. Boolean text never fails: anything but "true", in any
     * case, becomes false.
     */
    private static Object getValue(String value, String name, Class<?> type) { 
        if (value == null) { 
            throw new IllegalArgumentException("Missing configuration value: " + name); 
        } 
        if (type == String.class) { 
            return value; 
        } else if (type == long.class) { 
            return Long.parseLong(value); 
        } else if (type == double.class) { 
            return Double.parseDouble(value); 
        } else if (type == boolean.class) { 
            return Boolean.parseBoolean(value); 
        } else if (type == int.class) { 
            return Integer.parseInt(value); 
        } else if (type == float.class) { 
            return Float.parseFloat(value); 
        } else { 
            throw new IllegalArgumentException("Unknown configuration value type: " + type.getName()); 
        } 
    } 

    /**
     * Delegates to the mapper, which fills its set on first use while it is empty.
     */
    public Set<RuleDataPointInfo> getDataPoints() {
		return mapper.getDataPoints();
    }
    
	public void setMapper(DataPointKPIMapper mapper) {
		this.mapper = mapper;
	}

	public void setPar_ZZ_TEMPERATURE(double par_ZZ_TEMPERATURE) {
		this.par_ZZ_TEMPERATURE = par_ZZ_TEMPERATURE;
	}

	public void setPar_ZZ_HUMIDITY(double par_ZZ_HUMIDITY) {
		this.par_ZZ_HUMIDITY = par_ZZ_HUMIDITY;
	}

	public void setPar_ZZ_VIBRATION(String par_ZZ_VIBRATION) {
		this.par_ZZ_VIBRATION = par_ZZ_VIBRATION;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setSensorReadMethod(String sensorReadMethod) {
		this.sensorReadMethod = sensorReadMethod;
	}

	public void setTriggeredBasedOn(String triggeredBasedOn) {
		this.triggeredBasedOn = triggeredBasedOn;
	}

	public void setScheduleInterval(int scheduleInterval) {
		this.scheduleInterval = scheduleInterval;
	}

	public void setExitInterval(String exitInterval) {
		this.exitInterval = exitInterval;
	}

	public DataPointKPIMapper getMapper() {
		return mapper;
	}

	public double getPar_ZZ_TEMPERATURE() {
		return par_ZZ_TEMPERATURE;
	}

	public double getPar_ZZ_HUMIDITY() {
		return par_ZZ_HUMIDITY;
	}

	public String getPar_ZZ_VIBRATION() {
		return par_ZZ_VIBRATION;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getSensorReadMethod() {
		return sensorReadMethod;
	}

	public String getTriggeredBasedOn() {
		return triggeredBasedOn;
	}

	public int getScheduleInterval() {
		return scheduleInterval;
	}

	/**
	 * The ISO-8601 period, such as PT1M, within which an action that fired again sends no event.
	 */
	public String getExitInterval() {
		return exitInterval;
	}    
}
