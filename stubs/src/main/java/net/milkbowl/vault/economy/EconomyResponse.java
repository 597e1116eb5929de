// Vault API stand-in.
package net.milkbowl.vault.economy;

/**
 * Lacks Vault's response type, error message and transactionSuccess.
 */
public class EconomyResponse {
    public final double amount;
    public final double balance;

    public EconomyResponse(double amount, double balance) {
        this.amount = amount;
        this.balance = balance;
    }
}
