/*
 * Checked exception that carries an AcbServiceError in its public final field.
 */
package net.vallara.internal.service.utils;

import net.vallara.service.common.AcbServiceError;

public final class AcbErrorException extends Exception {

	public final AcbServiceError error;

	public AcbErrorException(AcbServiceError error) {
		this.error = error;
	}
}
