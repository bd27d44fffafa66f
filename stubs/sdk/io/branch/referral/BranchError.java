// Stand-in for the Branch SDK's BranchError: the error a session start may report (none here).
package io.branch.referral;

public class BranchError {
}
