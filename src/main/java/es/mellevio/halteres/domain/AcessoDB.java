/*
 * Stores two tables, treino and exercicio, in a local SQLite database and maps their rows to and
 * from Treino and Exercicio objects, with each exercicio row pointing to its treino row through
 * treino_id. SQLiteOpenHelper calls onCreate on a fresh install and onUpgrade when the stored
 * version is below VERSAO_BANCO, and both paths end with the same columns. Each public data method
 * opens the database itself, does one piece of work and closes it in a finally block. Callers
 * therefore make no open or close calls and need no order between methods. The seven dia_* flags
 * and piramide are stored as integers 1 or 0 and read back as booleans by comparing with 1.
 */
package es.mellevio.halteres.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AcessoDB extends SQLiteOpenHelper {
    private static final String TAG = "TAG_AcessoDB ";
    public static final String NOME_BANCO = "halteres.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored number on the next
     * open, so each increase needs a matching step in onUpgrade.
     */
    private static final int VERSAO_BANCO = 3;

    public AcessoDB(Context context) {
        super(context, NOME_BANCO, null, VERSAO_BANCO);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createHalteresDB(db);
    }

    /**
     * Builds the schema for a new database in the same order the upgrade path uses: the base
     * tables first, then the columns added by the version 2 and version 3 steps. A fresh install
     * and an upgraded database therefore end with the same columns. The ALTER statements depend on
     * the CREATE statements before them having made both tables.
     */
    public void createHalteresDB(SQLiteDatabase db) {
        Log.d(TAG, "Criando as tabelas...");
        db.execSQL("create table if not exists treino ( _id integer primary key autoincrement, nome text, nota text);");
        db.execSQL("create table if not exists exercicio ( _id integer primary key autoincrement, nome text, nota text, serie integer, repeticao integer, carga integer, carga_color integer, treino_id integer, FOREIGN KEY(treino_id) REFERENCES treino(_id) );");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_domingo INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_segunda INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_terca INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_quarta INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_quinta INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_sexta INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE treino ADD COLUMN dia_sabado INTEGER DEFAULT 0;");

        db.execSQL("ALTER TABLE exercicio ADD COLUMN piramide INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_2 INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_3 INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_color_2 INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_color_3 INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN repeticao_2 INTEGER;");
        db.execSQL("ALTER TABLE exercicio ADD COLUMN repeticao_3 INTEGER;");
        Log.d(TAG, "Tabelas criadas com sucesso.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps add up and run in order. A database at version 1 gets both blocks, 2 then 3. One
        // at version 2 gets only the second block, and one at 3 gets none. newVersion is never
        // checked, so a later step must be added after these rather than replacing them.
        if (oldVersion < 2) {
            Log.d(TAG, "Atualizando a versão do banco para 2...");
            // DEFAULT 0 gives treino rows that existed before this step a value of 0, which
            // loadTreino and toTreinoList turn into false.
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_domingo INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_segunda INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_terca INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_quarta INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_quinta INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_sexta INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE treino ADD COLUMN dia_sabado INTEGER DEFAULT 0;");
            Log.d(TAG, "Versão do banco atualizada com sucesso.");
        }
        if (oldVersion < 3) {
            Log.d(TAG, "Atualizando a versão do banco para 3...");
            // These columns have no default, so exercicio rows written before this step hold NULL
            // here until they are saved again.
            db.execSQL("ALTER TABLE exercicio ADD COLUMN piramide INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_2 INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_3 INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_color_2 INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN carga_color_3 INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN repeticao_2 INTEGER;");
            db.execSQL("ALTER TABLE exercicio ADD COLUMN repeticao_3 INTEGER;");
            Log.d(TAG, "Versão do banco atualizada com sucesso.");
        }
    }

    /**
     * Inserts when the id is -1 and otherwise updates the row with that id. The return value
     * depends on the case. For an insert it is the new row id from db.insert, or -1 if the insert
     * fails. For an update it is the number of rows changed: 1 when the row exists, 0 when it does
     * not, not the id.
     */
    public long save(Treino treino) {
        long resultId = treino.getId();
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("nome", treino.getNome());
            values.put("nota", treino.getNota());
            // Booleans go in as 1 or 0; the readers treat only 1 as true.
            values.put("dia_domingo", treino.isDiaDomingo() ? 1 : 0);
            values.put("dia_segunda", treino.isDiaSegunda() ? 1 : 0);
            values.put("dia_terca", treino.isDiaTerca() ? 1 : 0);
            values.put("dia_quarta", treino.isDiaQuarta() ? 1 : 0);
            values.put("dia_quinta", treino.isDiaQuinta() ? 1 : 0);
            values.put("dia_sexta", treino.isDiaSexta() ? 1 : 0);
            values.put("dia_sabado", treino.isDiaSabado() ? 1 : 0);
            if (resultId == -1) {
                resultId = db.insert("treino", "", values);
            } else {
                resultId = db.update("treino", values, "_id=?", new String[]{String.valueOf(treino.getId())});
            }
        } finally {
            db.close();
        }
        return resultId;
    }

    /**
     * Follows the same insert-or-update rule and return values as save(Treino). treino_id is
     * written on every save, so changing getTreinoId moves the exercise to a different treino row.
     */
    public long save(Exercicio exercicio) {
        long resultId = exercicio.getId();
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("treino_id", exercicio.getTreinoId());
            values.put("nome", exercicio.getNome());
            values.put("nota", exercicio.getNota());
            values.put("piramide", exercicio.isPiramide() ? 1 : 0);
            values.put("carga", exercicio.getCarga());
            values.put("carga_2", exercicio.getCargaDois());
            values.put("carga_3", exercicio.getCargaTres());
            // The colour getters return Integer, so a colour left null is written as SQL NULL.
            values.put("carga_color", exercicio.getCargaColor());
            values.put("carga_color_2", exercicio.getCargaColorDois());
            values.put("carga_color_3", exercicio.getCargaColorTres());
            values.put("serie", exercicio.getSerie());
            values.put("repeticao", exercicio.getRepeticao());
            values.put("repeticao_2", exercicio.getRepeticaoDois());
            values.put("repeticao_3", exercicio.getRepeticaoTres());
            if (resultId == -1) {
                resultId = db.insert("exercicio", "", values);
            } else {
                resultId = db.update("exercicio", values, "_id=?",
                        new String[]{String.valueOf(exercicio.getId())});
            }
        } finally {
            db.close();
        }
        return resultId;
    }

    /**
     * Reads the one treino row with the given id into a new Treino, copying each column of the
     * current schema. Precondition: the row exists, because fields are read right after
     * moveToFirst without checking its result.
     */
    public Treino loadTreino(long treinoId) {
        Treino treino = new Treino();
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.query("treino", null,
                    "_id=?", new String[]{String.valueOf(treinoId)}, null, null, null, null);
            cursor.moveToFirst();
            treino.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            treino.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            treino.setNota(cursor.getString(cursor.getColumnIndex("nota")));
            treino.setDiaDomingo(cursor.getInt(cursor.getColumnIndex("dia_domingo")) == 1);
            treino.setDiaSegunda(cursor.getInt(cursor.getColumnIndex("dia_segunda")) == 1);
            treino.setDiaTerca(cursor.getInt(cursor.getColumnIndex("dia_terca")) == 1);
            treino.setDiaQuarta(cursor.getInt(cursor.getColumnIndex("dia_quarta")) == 1);
            treino.setDiaQuinta(cursor.getInt(cursor.getColumnIndex("dia_quinta")) == 1);
            treino.setDiaSexta(cursor.getInt(cursor.getColumnIndex("dia_sexta")) == 1);
            treino.setDiaSabado(cursor.getInt(cursor.getColumnIndex("dia_sabado")) == 1);
            cursor.close();
        } finally {
            db.close();
        }
        return treino;
    }

    /**
     * Loads the exercicio row with this id the same way loadTreino loads a treino, under the same
     * precondition that the row exists.
     */
    public Exercicio loadExercicio(long exercicioId) {
        Exercicio exercicio = new Exercicio();
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.query("exercicio", null,
                    "_id=?", new String[]{String.valueOf(exercicioId)}, null, null, null, null);
            cursor.moveToFirst();
            exercicio.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            exercicio.setTreinoId(cursor.getLong(cursor.getColumnIndex("treino_id")));
            exercicio.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            exercicio.setNota(cursor.getString(cursor.getColumnIndex("nota")));
            exercicio.setPiramide(cursor.getInt(cursor.getColumnIndex("piramide")) == 1);
            exercicio.setCarga(cursor.getInt(cursor.getColumnIndex("carga")));
            exercicio.setCargaDois(cursor.getInt(cursor.getColumnIndex("carga_2")));
            exercicio.setCargaTres(cursor.getInt(cursor.getColumnIndex("carga_3")));
            exercicio.setCargaColor(cursor.getInt(cursor.getColumnIndex("carga_color")));
            exercicio.setCargaColorDois(cursor.getInt(cursor.getColumnIndex("carga_color_2")));
            exercicio.setCargaColorTres(cursor.getInt(cursor.getColumnIndex("carga_color_3")));
            exercicio.setSerie(cursor.getInt(cursor.getColumnIndex("serie")));
            exercicio.setRepeticao(cursor.getInt(cursor.getColumnIndex("repeticao")));
            exercicio.setRepeticaoDois(cursor.getInt(cursor.getColumnIndex("repeticao_2")));
            exercicio.setRepeticaoTres(cursor.getInt(cursor.getColumnIndex("repeticao_3")));
            cursor.close();
        } finally {
            db.close();
        }
        return exercicio;
    }

    /**
     * Deletes the treino row and then each exercicio row whose treino_id matches, returning the
     * sum of both counts. For example, a treino with 4 exercises gives 1 + 4 = 5.
     */
    public int deleteTreino(long treinoId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            int total = db.delete("treino", "_id=?", new String[]{String.valueOf(treinoId)});
            total = total + db.delete("exercicio", "treino_id=?", new String[]{String.valueOf(treinoId)});
            return total;
        } finally {
            db.close();
        }
    }

    /**
     * Returns how many exercicio rows were removed: 1 when the id exists, 0 otherwise.
     */
    public int deleteExercicio(long exercicioId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete("exercicio", "_id=?", new String[]{String.valueOf(exercicioId)});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes only the treino row carrying this object's id and returns 0 or 1. Unlike
     * deleteTreino(long), it leaves the matching exercicio rows in place.
     */
    public int deleteTreino(Treino treino) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete("treino", "_id=?", new String[]{String.valueOf(treino.getId())});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes by the object's id and returns 0 or 1, like deleteExercicio(long).
     */
    public int deleteExercicio(Exercicio exercicio) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete("exercicio", "_id=?", new String[]{String.valueOf(exercicio.getId())});
        } finally {
            db.close();
        }
    }

    /**
     * Returns every treino row in whatever order SQLite yields, since no ORDER BY is given; an
     * empty table gives an empty list.
     */
    public List<Treino> findAll() {
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query("treino", null, null, null, null, null, null, null);
            List<Treino> list = toTreinoList(cursor);
            cursor.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * Lists the exercicio rows whose treino_id equals the argument; an id with no exercises gives
     * an empty list.
     */
    public List<Exercicio> findExercicio(long treinoId) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query("exercicio", null, "treino_id=?",
                    new String[]{String.valueOf(treinoId)}, null, null, null, null);
            List<Exercicio> list = toExercicioList(cursor);
            cursor.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * True when at least one treino row has exactly this nome, compared with SQLite's default
     * case-sensitive text equality, so "Costas" and "costas" count as different.
     */
    public boolean exists(String nome) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query("treino", null, "nome=?", new String[]{nome}, null, null, null, null);
            boolean found = cursor.getCount() > 0;
            cursor.close();
            return found;
        } finally {
            db.close();
        }
    }

    /**
     * Walks the cursor from its first row. The moveToFirst check makes an empty cursor return an
     * empty list instead of reading a row that is not there. The caller keeps ownership of the
     * cursor and closes it.
     */
    private List<Treino> toTreinoList(Cursor cursor) {
        final List<Treino> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                final Treino f = new Treino();
                // Adding the object before its fields are set works because the list holds the
                // same reference the setters then fill.
                list.add(f);
                f.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                f.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                f.setNota(cursor.getString(cursor.getColumnIndex("nota")));
                f.setDiaDomingo(cursor.getInt(cursor.getColumnIndex("dia_domingo")) == 1);
                f.setDiaSegunda(cursor.getInt(cursor.getColumnIndex("dia_segunda")) == 1);
                f.setDiaTerca(cursor.getInt(cursor.getColumnIndex("dia_terca")) == 1);
                f.setDiaQuarta(cursor.getInt(cursor.getColumnIndex("dia_quarta")) == 1);
                f.setDiaQuinta(cursor.getInt(cursor.getColumnIndex("dia_quinta")) == 1);
                f.setDiaSexta(cursor.getInt(cursor.getColumnIndex("dia_sexta")) == 1);
                f.setDiaSabado(cursor.getInt(cursor.getColumnIndex("dia_sabado")) == 1);

            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Builds one Exercicio per cursor row with the same empty-cursor rule and column mapping as
     * loadExercicio; the caller closes the cursor.
     */
    private List<Exercicio> toExercicioList(Cursor cursor) {
        final List<Exercicio> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                final Exercicio f = new Exercicio();
                list.add(f);
                f.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                f.setTreinoId(cursor.getLong(cursor.getColumnIndex("treino_id")));
                f.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                f.setNota(cursor.getString(cursor.getColumnIndex("nota")));
                f.setPiramide(cursor.getInt(cursor.getColumnIndex("piramide")) == 1);
                f.setCarga(cursor.getInt(cursor.getColumnIndex("carga")));
                f.setCargaDois(cursor.getInt(cursor.getColumnIndex("carga_2")));
                f.setCargaTres(cursor.getInt(cursor.getColumnIndex("carga_3")));
                f.setCargaColor(cursor.getInt(cursor.getColumnIndex("carga_color")));
                f.setCargaColorDois(cursor.getInt(cursor.getColumnIndex("carga_color_2")));
                f.setCargaColorTres(cursor.getInt(cursor.getColumnIndex("carga_color_3")));
                f.setSerie(cursor.getInt(cursor.getColumnIndex("serie")));
                f.setRepeticao(cursor.getInt(cursor.getColumnIndex("repeticao")));
                f.setRepeticaoDois(cursor.getInt(cursor.getColumnIndex("repeticao_2")));
                f.setRepeticaoTres(cursor.getInt(cursor.getColumnIndex("repeticao_3")));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Runs one raw statement that returns no rows on a freshly opened database and closes it
     * afterwards, for changes the mapped methods do not cover.
     */
    public void execSQL(final String sql) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }

    /**
     * bindArgs fill the ? placeholders in sql in order, e.g. "update treino set nota=? where
     * _id=?" with {"x", 5} changes nota of row 5.
     */
    public void execSQL(final String sql, final Object[] bindArgs) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, bindArgs);
        } finally {
            db.close();
        }
    }
}
