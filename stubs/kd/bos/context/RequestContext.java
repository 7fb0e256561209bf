// Stand-in for the platform's RequestContext: the account and user of the request being served.
package kd.bos.context;

public class RequestContext {

	private static final RequestContext current = new RequestContext();

	private String accountId;
	private long currUserId;

	public static RequestContext get() {
		return current;
	}

	public String getAccountId() { return accountId; }
	public void setAccountId(String accountId) { this.accountId = accountId; }
	public long getCurrUserId() { return currUserId; }
	public void setCurrUserId(long currUserId) { this.currUserId = currUserId; }
}
