/*
 * Boots the Spring application over the com.belroren.iot packages with scheduling and Mongo
 * auditing enabled, and on each scheduled tick asks the RuleTriggerer to start a rule pass.
 */
package com.belroren.iot.rulesengine;

import com.belroren.iot.rulesengine.service.RuleTriggerer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.mongodb.config.EnableMongoAuditing;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.client.RestTemplate;

/**
 * Starts the rules engine: the rule is triggered every scheduleInterval milliseconds of ContextData;
 * under SUB the first trigger stays in the subscriber's loop.
 */
@SpringBootApplication(scanBasePackages = "com.belroren.iot")
@EnableScheduling
@EnableMongoAuditing
public class RulesEngineApplication {

	@Autowired
	private RuleTriggerer ruleTriggerer;

	public static void main(String[] args) {
		SpringApplication.run(RulesEngineApplication.class, args);
	}

	/**
	 * The rate and the first delay both come from the contextData bean's scheduleInterval, so the
	 * first pass runs one interval after startup, not at once.
	 */
	@Scheduled(fixedRateString = "#{@contextData.scheduleInterval}", initialDelayString = "#{@contextData.scheduleInterval}")
	public void triggerRule() {
		ruleTriggerer.startTriggerRule();
	}

	/**
	 * Static, so Spring can build the RestTemplate without instantiating this class; the
	 * components that autowire one get this bean.
	 */
	@Bean
	public static RestTemplate restTemplate() {
		return new RestTemplate();
	}
}
