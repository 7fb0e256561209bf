// Stand-in for the platform's PushMessageRange: whom a push goes to.
package kd.bos.dataentity.message;

public enum PushMessageRange {
	Session
}
