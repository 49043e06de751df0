// Stand-in for the billing client: it charges nothing and every top-up request stays unpaid.
package angel.pay.store.api;

public class TopUpClient {
	static TopUpClient instance = new TopUpClient();
	public Object lastValue;
	public boolean paid;

	public static TopUpClient getInstance() {
		return instance;
	}

	// Records the request; nothing is paid.
	public void requestTopUp(Object value) {
		lastValue = value;
		paid = false;
	}

	// Only a test calls this.
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
