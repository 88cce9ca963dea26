/*
 * A Parcelable record holding an id, two strings and seven boolean flags, so it can be passed
 * between Android components in a Bundle or Intent. writeToParcel flattens the fields in a fixed
 * order and stores each flag as the int 1 or 0. CREATOR builds an empty instance and hands the
 * Parcel to readFromParcel, which reads the fields back in that same order. A field added to or
 * moved in one of the two methods must be changed in the other too, or every later field reads the
 * wrong value.
 */
package es.mellevio.halteres.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Treino implements Parcelable {

    private static final long serialVersionUID = -7794646865501879505L;

    private long id;
    private String nome;
    private String nota;
    private boolean diaDomingo;
    private boolean diaSegunda;
    private boolean diaTerca;
    private boolean diaQuarta;
    private boolean diaQuinta;
    private boolean diaSexta;
    private boolean diaSabado;

    public Treino() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }


    public void setNota(String nota) {
        this.nota = nota;
    }

    public long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getNota() {
        return nota;
    }

    public boolean isDiaDomingo() {
        return diaDomingo;
    }

    public void setDiaDomingo(boolean diaDomingo) {
        this.diaDomingo = diaDomingo;
    }

    public boolean isDiaSegunda() {
        return diaSegunda;
    }

    public void setDiaSegunda(boolean diaSegunda) {
        this.diaSegunda = diaSegunda;
    }

    public boolean isDiaTerca() {
        return diaTerca;
    }

    public void setDiaTerca(boolean diaTerca) {
        this.diaTerca = diaTerca;
    }

    public boolean isDiaQuarta() {
        return diaQuarta;
    }

    public void setDiaQuarta(boolean diaQuarta) {
        this.diaQuarta = diaQuarta;
    }

    public boolean isDiaQuinta() {
        return diaQuinta;
    }

    public void setDiaQuinta(boolean diaQuinta) {
        this.diaQuinta = diaQuinta;
    }

    public boolean isDiaSexta() {
        return diaSexta;
    }

    public void setDiaSexta(boolean diaSexta) {
        this.diaSexta = diaSexta;
    }

    public boolean isDiaSabado() {
        return diaSabado;
    }

    public void setDiaSabado(boolean diaSabado) {
        this.diaSabado = diaSabado;
    }

    @Override
    public String toString() {
        // Only nome is shown, so two records with the same nome print the same text.
        return "Treino{" +
                "nome='" + nome + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(nome);
        out.writeString(nota);
        // Flags go out as ints, 1 for true and 0 for false, in the same order readFromParcel reads
        // them.
        out.writeInt(diaDomingo ? 1 : 0);
        out.writeInt(diaSegunda ? 1 : 0);
        out.writeInt(diaTerca ? 1 : 0);
        out.writeInt(diaQuarta ? 1 : 0);
        out.writeInt(diaQuinta ? 1 : 0);
        out.writeInt(diaSexta ? 1 : 0);
        out.writeInt(diaSabado ? 1 : 0);
    }

    /**
     * Android calls createFromParcel to rebuild a Treino and newArray to size arrays of Treino.
     */
    public static final Creator<Treino> CREATOR = new Creator<Treino>() {

        public Treino createFromParcel(Parcel in) {

            Treino _treinoInfo = new Treino();

            //Using readFromParcel function we are reading the values
            //We have to maintain the order while reading the values
            //It is not like Bundle where we have to just put it using key-value pair, here order is very important
            _treinoInfo.readFromParcel(in);

            return _treinoInfo;
        }

        public Treino[] newArray(int size) {
            return new Treino[size];
        }
    };

    /**
     * Public, so it can also overwrite the fields of an existing instance. It must read exactly
     * the sequence writeToParcel wrote.
     */
    public void readFromParcel(Parcel in) {

        //We have to maintain the order while reading the values
        //It is not like Bundle where we have to just put it using key-value pair, here order is very important
        id = in.readLong();
        nome = in.readString();
        nota = in.readString();
        // Only the value 1 becomes true, and any other int reads as false.
        diaDomingo = (in.readInt() == 1);
        diaSegunda = (in.readInt() == 1);
        diaTerca = (in.readInt() == 1);
        diaQuarta = (in.readInt() == 1);
        diaQuinta = (in.readInt() == 1);
        diaSexta = (in.readInt() == 1);
        diaSabado = (in.readInt() == 1);
    }
}
