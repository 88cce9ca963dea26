/*
 * Holds one recorded stopwatch lap: its sequence number plus two preformatted time strings, the
 * total clock text when the lap was marked and that lap's own duration.
 */
package es.mellevio.halteres.domain;

public class VoltaCronometro {

    private int numeroVolta;
    private String tempoDiferenca;
    private String tempoMarcado;

    /**
     * The marked time comes before the difference. CronometroFragment passes the main clock text,
     * then the lap clock text.
     */
    public VoltaCronometro(int numeroVolta, String tempoMarcado, String tempoDiferenca) {
        this.numeroVolta = numeroVolta;
        this.tempoMarcado = tempoMarcado;
        this.tempoDiferenca = tempoDiferenca;
    }

    public int getNumeroVolta() {
        return numeroVolta;
    }

    public void setNumeroVolta(int numeroVolta) {
        this.numeroVolta = numeroVolta;
    }

    public String getTempoMarcado() {
        return tempoMarcado;
    }

    public void setTempoMarcado(String tempoMarcado) {
        this.tempoMarcado = tempoMarcado;
    }

    public String getTempoDiferenca() {
        return tempoDiferenca;
    }

    public void setTempoDiferenca(String tempoDiferenca) {
        this.tempoDiferenca = tempoDiferenca;
    }
}
