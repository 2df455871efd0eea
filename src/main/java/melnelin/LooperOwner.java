package melnelin;

/**
 * Receives the messages that LooperHandler passes on.
 */
interface LooperOwner {
	void onMessage();
}
