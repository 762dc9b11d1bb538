package com.renvivel.game.privacygreement;

/**
 * What GamePrivacyagreementUtils reports: consent saved earlier, agree tapped, or disagree tapped twice.
 */
public interface GamePrivacyagreementListen {
	void onAlreadyConfirm();

	void onClickConfirm();

	/**
	 * Called only on the second disagree tap; the first tap only shows a warning.
	 */
	void onClickCancel();
}
