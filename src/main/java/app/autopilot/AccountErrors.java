/*
 * Error codes for account login state; the interface also extends key-value store lookup.
 */
package app.autopilot;

public interface AccountErrors extends KeyValueProvider {

	enum AccountErrorCode {
		INTERNAL_ERROR,
		ACCOUNT_ALREADY_LOGIN,
		ANOTHER_ACCOUNT_ALREADY_LOGIN,
		ACCOUNT_NOT_LOGIN,
		ACCOUNT_ID_INVALID
	}

}
