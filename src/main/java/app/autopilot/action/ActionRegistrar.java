/*
 * Fills the action registry with every supported call name and the factory that builds its
 * handler. ActionRegistry runs registerAll from its static initializer, so once that class is
 * loaded each name here resolves through dispatch to a factory's get. Callers use only the string
 * key, and the factory class name need not match it, as with the foreground and background session
 * calls. Two names, the user property edit and the customer user id call, lead to the same action
 * class.
 */
package app.autopilot.action;

import app.autopilot.action.call.AccountLoginFactory;
import app.autopilot.action.call.AccountLogoutFactory;
import app.autopilot.action.call.AddAutoPreloadTopicsFactory;
import app.autopilot.action.call.AudienceBooleanPropertyFactory;
import app.autopilot.action.call.AudienceIntPropertyFactory;
import app.autopilot.action.call.AudienceStringPropertyFactory;
import app.autopilot.action.call.EditCustomAudienceFactory;
import app.autopilot.action.call.EditUserPropertyFactory;
import app.autopilot.action.call.EventLogFactory;
import app.autopilot.action.call.OccasionActionFactory;
import app.autopilot.action.call.OccasionActionsFactory;
import app.autopilot.action.call.RemoteConfigFrameworkFactory;
import app.autopilot.action.call.RtotAlterFactory;
import app.autopilot.action.call.RtotAutoShowFactory;
import app.autopilot.action.call.ScheduleRefreshFactory;
import app.autopilot.action.call.SessionDurationFactory;
import app.autopilot.action.call.SessionDurationUpdateFactory;
import app.autopilot.action.call.SessionEndDelayFactory;
import app.autopilot.action.call.SessionResetFactory;
import app.autopilot.action.call.SessionStartFactory;
import app.autopilot.action.call.SetCustomerUserIdFactory;
import app.autopilot.action.call.SharedPrefValueFactory;
import app.autopilot.action.call.TopicConfigFactory;
import app.autopilot.action.call.TopicIdListFactory;
import app.autopilot.action.call.TopicStatusFactory;
import app.autopilot.action.call.TopicUpdateFactory;
import app.autopilot.action.call.VariationTopicIdFactory;

public class ActionRegistrar {

	/**
	 * Each register call puts one entry into a HashMap, so the 27 names here must stay distinct,
	 * because a repeated name would replace the earlier factory. Calling this method again swaps
	 * each entry for a fresh factory object, which drops any action a lazy factory had cached.
	 */
	public static final void registerAll() {
		// Factories are created once here and then shared by every dispatch. Whether get builds a
		// new action per call or reuses one depends on the factory; the lazy ones keep their first
		// action.
		ActionRegistry.register("CALL_LOG_EVENT", new EventLogFactory());
		ActionRegistry.register("CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK", new RemoteConfigFrameworkFactory());
		ActionRegistry.register("CALL_ACTION_ACCOUNT_LOGOUT", new AccountLogoutFactory());
		ActionRegistry.register("CALL_AUDIENCE_INT_PROPERTY", new AudienceIntPropertyFactory());
		ActionRegistry.register("CALL_ACTION_ACCOUNT_LOGIN", new AccountLoginFactory());
		ActionRegistry.register("CALL_GET_TOPIC_STATUS", new TopicStatusFactory());
		ActionRegistry.register("CALL_GET_TOPIC_CONFIG", new TopicConfigFactory());
		ActionRegistry.register("CALL_GET_SESSION_END_DELAY", new SessionEndDelayFactory());
		ActionRegistry.register("CALL_SET_RTOT_IS_AUTO_SHOW", new RtotAutoShowFactory());
		ActionRegistry.register("CALL_LOG_OCCASION_ACTION_PERFORMED", new OccasionActionFactory());
		ActionRegistry.register("CALL_SESSION_ENTER_FOREGROUND", new SessionResetFactory());
		ActionRegistry.register("CALL_AUDIENCE_BOOLEAN_PROPERTY", new AudienceBooleanPropertyFactory());
		ActionRegistry.register("CALL_REMOVE_AUTO_PRELOAD_TOPICS", new TopicIdListFactory());
		ActionRegistry.register("CALL_ENABLE_SCHEDULE_REFRESH_CONFIG", new ScheduleRefreshFactory());
		ActionRegistry.register("CALL_AUDIENCE_STRING_PROPERTY", new AudienceStringPropertyFactory());
		ActionRegistry.register("CALL_ACTION_SHOW_RTOT_ALTER", new RtotAlterFactory());
		ActionRegistry.register("CALL_SESSION_ENTER_BACKGROUND", new SessionDurationUpdateFactory());
		ActionRegistry.register("CALL_PRELOAD_RESOURCE", new TopicUpdateFactory());
		// This entry and the edit user property entry below both yield a CustomerIdAction, so the
		// two names behave the same.
		ActionRegistry.register("CALL_SET_CUSTOMER_USERID", new SetCustomerUserIdFactory());
		ActionRegistry.register("CALL_GET_MICRO_LIFE_TIME_TOPIC_ID", new VariationTopicIdFactory());
		ActionRegistry.register("CALL_GET_AUTOPILOT_SP_VALUE", new SharedPrefValueFactory());
		ActionRegistry.register("CALL_SESSION_END", new SessionDurationFactory());
		ActionRegistry.register("CALL_SESSION_START", new SessionStartFactory());
		ActionRegistry.register("CALL_EDIT_USER_PROPERTY", new EditUserPropertyFactory());
		ActionRegistry.register("CALL_ADD_AUTO_PRELOAD_TOPICS", new AddAutoPreloadTopicsFactory());
		ActionRegistry.register("CALL_EDIT_CUSTOM_AUDIENCE", new EditCustomAudienceFactory());
		ActionRegistry.register("CALL_GET_OCCASION_ACTIONS_TEST_NOW", new OccasionActionsFactory());
	}

}
