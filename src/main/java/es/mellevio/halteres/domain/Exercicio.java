/*
 * Holds one exercicio row as a plain object and lets it travel between Android components inside a
 * Parcel. writeToParcel and readFromParcel must handle the fields in the same order and with
 * matching types, because a Parcel carries no field names. CREATOR builds an empty instance and
 * fills it through readFromParcel. The three colour fields are boxed Integers so they can be null,
 * while the other numbers are primitives that default to 0.
 */
package es.mellevio.halteres.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercicio implements Parcelable {
    private static final long serialVersionUID = -7794646865501879505L;

    private long id;
    /**
     * Id of the treino row this exercise belongs to; AcessoDB writes it to treino_id and
     * findExercicio filters on it.
     */
    private long treinoId;
    private String nome;
    private String nota;
    /**
     * Kept as 1 or 0 both in the database and in the Parcel.
     */
    private boolean piramide;
    private int carga;
    /**
     * carga, cargaDois and cargaTres map to the columns carga, carga_2 and carga_3; the colour and
     * repeticao fields follow the same numbering.
     */
    private int cargaDois;
    private int cargaTres;
    /**
     * Nullable, unlike the loads and repetitions, so a colour that was never set stays null
     * instead of becoming 0.
     */
    private Integer cargaColor;
    private Integer cargaColorDois;
    private Integer cargaColorTres;
    private int serie;
    private int repeticao;
    private int repeticaoDois;
    private int repeticaoTres;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTreinoId() {
        return treinoId;
    }

    public void setTreinoId(long treinoId) {
        this.treinoId = treinoId;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public boolean isPiramide() {
        return piramide;
    }

    public void setPiramide(boolean piramide) {
        this.piramide = piramide;
    }

    public int getCarga() {
        return carga;
    }

    public void setCarga(int carga) {
        this.carga = carga;
    }

    public int getCargaDois() {
        return cargaDois;
    }

    public void setCargaDois(int cargaDois) {
        this.cargaDois = cargaDois;
    }

    public int getCargaTres() {
        return cargaTres;
    }

    public void setCargaTres(int cargaTres) {
        this.cargaTres = cargaTres;
    }

    public Integer getCargaColor() {
        return cargaColor;
    }

    public void setCargaColor(Integer cargaColor) {
        this.cargaColor = cargaColor;
    }

    public Integer getCargaColorDois() {
        return cargaColorDois;
    }

    public void setCargaColorDois(Integer cargaColorDois) {
        this.cargaColorDois = cargaColorDois;
    }

    public Integer getCargaColorTres() {
        return cargaColorTres;
    }

    public void setCargaColorTres(Integer cargaColorTres) {
        this.cargaColorTres = cargaColorTres;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getRepeticao() {
        return repeticao;
    }

    public void setRepeticao(int repeticao) {
        this.repeticao = repeticao;
    }

    public int getRepeticaoDois() {
        return repeticaoDois;
    }

    public void setRepeticaoDois(int repeticaoDois) {
        this.repeticaoDois = repeticaoDois;
    }

    public int getRepeticaoTres() {
        return repeticaoTres;
    }

    public void setRepeticaoTres(int repeticaoTres) {
        this.repeticaoTres = repeticaoTres;
    }

    /**
     * Shows only nome, so two exercises with the same nome print the same.
     */
    @Override
    public String toString() {
        return "Exercício{" +
                "nome='" + nome + '\'' +
                '}';
    }

    /**
     * Parcelable requires a public static CREATOR. Android calls createFromParcel to rebuild an
     * Exercicio on the receiving side and newArray when it needs a typed array.
     */
    public static final Parcelable.Creator<Exercicio> CREATOR = new Parcelable.Creator<Exercicio>() {

        public Exercicio createFromParcel(final Parcel parcel) {
            Exercicio c = new Exercicio();
            c.readFromParcel(parcel);
            return c;
        }

        public Exercicio[] newArray(final int size) {
            return new Exercicio[size];
        }
    };

    /**
     * 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // This order is the wire format, so adding, removing or moving a field here needs the same
        // change in readFromParcel.
        parcel.writeLong(id);
        parcel.writeLong(treinoId);
        parcel.writeString(nome);
        parcel.writeString(nota);
        parcel.writeInt(piramide ? 1 : 0);
        parcel.writeInt(carga);
        parcel.writeInt(cargaDois);
        parcel.writeInt(cargaTres);
        // writeValue keeps these Integers boxed, so a colour that was never set stays null.
        parcel.writeValue(cargaColor);
        parcel.writeValue(cargaColorDois);
        parcel.writeValue(cargaColorTres);
        parcel.writeInt(serie);
        parcel.writeInt(repeticao);
        parcel.writeInt(repeticaoDois);
        parcel.writeInt(repeticaoTres);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one mismatch would shift every
     * later value into the wrong field.
     */
    public void readFromParcel(final Parcel parcel) {
        id = parcel.readLong();
        treinoId = parcel.readLong();
        nome = parcel.readString();
        nota = parcel.readString();
        piramide = parcel.readInt() == 1;
        carga = parcel.readInt();
        cargaDois = parcel.readInt();
        cargaTres = parcel.readInt();
        // readValue returns the boxed Integer or null to match writeValue, and the class loader is
        // used to resolve the stored type.
        cargaColor = (Integer) parcel.readValue(Integer.class.getClassLoader());
        cargaColorDois = (Integer) parcel.readValue(Integer.class.getClassLoader());
        cargaColorTres = (Integer) parcel.readValue(Integer.class.getClassLoader());
        serie = parcel.readInt();
        repeticao = parcel.readInt();
        repeticaoDois = parcel.readInt();
        repeticaoTres = parcel.readInt();
    }

}
